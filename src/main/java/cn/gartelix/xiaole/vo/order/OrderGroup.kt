package cn.gartelix.xiaole.vo.order

import java.io.Serializable

/**
 * <p>功能描述：订单详情分组产品<br>
 */
data class OrderGroup(val items: List<OrderListsItem>, val topCategoryId : String = "", val topCategoryName: String = "") : Serializable
