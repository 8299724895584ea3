/*
 * Immutable menu entry data with no logic.
 */
package cn.gartelix.xiaole.vo.order

/**
 * Only searchCondtion and text may be omitted; both default to empty.
 */
data class OrderTitle (val count: Int,  // 每个菜单选项对应的订单数量
                       val menuItemCode: Int, // 点击menu发起请求获取数据所发送的参数
                       val order: Int,  // 用于确定菜单位置的参数
                       val searchCondtion : String = "",//搜索条件
                       val text: String = "" // menu 显示的文字
)
