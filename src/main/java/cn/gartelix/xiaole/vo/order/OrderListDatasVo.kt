package cn.gartelix.xiaole.vo.order

import java.io.Serializable

/**
 * <p>功能描述：订单列表分页数据信息<br>
 */
data class OrderListDatasVo(
    val currPage: Int,
    val list: List<OrderListsX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
) : Serializable
