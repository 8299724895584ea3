/*
 * Holds one order as an immutable value: times as strings, status and type codes as ints, amounts
 * as doubles, plus picture lists, sub-item groups and optional worker info. It is Serializable, so
 * Java serialization of it succeeds only if the OrderGroup and WorkerInfo objects it holds are
 * serializable too.
 */
package cn.gartelix.xiaole.vo.order

import java.io.Serializable

/**
 * Most string fields default to "", so callers may omit them. The ints, the non-null lists,
 * statusDesc and workerInfo have no default and must be passed, even when workerInfo is null. As a
 * data class, equals and copy compare and copy every field here.
 */
data class OrderListsX(
    val orderRawPicList: List<String>,
    val appointmentEndTime: String="",
    val appointmentStartTime: String="",
    val arrivedTime: String="",
    val consumerConfirmTime: String="",
    val createTime: String="",//创建时间
    val currentItemVersion: Int,
    val deleteStatus: Int,
    val departureTime: String="",
    val groups: List<OrderGroup>,//子商品列表
    val id: String="",//订单id
    val itemCount: Int,//子商品数量
    val largeItem: Int,
    val rccFreeOrder: Int,
    val note: String="",
    val noticeMessage: String="",
    val orderAbnormalReasonDesc: String="",
    val orderAbnormalReasonStatus: Int,
    val orderCommentStatus: Int,
    val orderGrowth: Int,
    val orderPayType: Int,
    val orderPaymentStatus: Int,
    val orderPicList: List<String>,
    val orderPics: String="",
    val displayPrice: Int,
    val orderRealAmount: Double,
    val orderRealIntegration: Int,
    val orderServiceBill: Int,
    val orderSourceType: Int,
    val orderStateDesc: String="",//订单状态描述
    val orderStatus: Int,
    val orderTotalAmount: Double,
    val orderTotalIntegration: Int,
    val orderType: Int,
    val orderUserId: String="",//用户id
    val orderUsername: String="",//用户名
    val receiverCity: String="",
    val receiverDetailAddress: String="",
    val receiverDetailLocation: String="",
    val rccSortedAmount: Double=0.0,
    val receiverName: String="",
    val receiverPhone: String="",//手机号
    val receiverPostCode: String="",
    val receiverProvince: String="",
    val receiverRegion: String="",
    val serviceWorkerId: String="",//工人id
    val updateTime: String="",//更新时间
    val useIntegration: Int,
    val firstOrder: Int, //首次到岗  0不是首次， 1值首次
    val enterpriseOrder: Int,
    val version: Int,
    val statusDesc: String,
    val orderServicePicList: List<String>?=null,
    val workerInfo: WorkerInfo?
):Serializable
