/*
 * Describes one evaluation record that links a user, a worker and an order item with written
 * content and scores.
 */
package cn.gartelix.xiaole.vo.eva

import cn.gartelix.xiaole.vo.order.OrderListsItem

/**
 * Text fields default to empty strings, so only item and the numeric type, status and score fields
 * must be supplied.
 */
data class AlreadyEvaVoX(
    val avatar: String = "",// 头像
    val createTime: String = "",
    val id: String = "",
    val item: OrderListsItem,
    val levelName: String = "",// 等级名称
    val ocContent: String = "",// 内容
    val ocOrderId: String = "",// 订单ID
    val ocOrderType: Int,
    val ocShowStatus: Int,
    val ocWorkerAvgScore: Float,
    val ocWorkerProfessionScore: Int,// 专业能力
    val ocWorkerSpeedScore: Int,// 速度
    val ocWorkorAtitudeScore: Int,// 态度
    val uesrname: String = "",// 用户名称
    val userId: String = "",
    val workerIcon: String = "",// 师傅头像
    val workerId: String = "",
    val workerName: String = "" // 师傅姓名
)
