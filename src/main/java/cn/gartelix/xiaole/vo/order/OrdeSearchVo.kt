/*
 * Holds order search filters as a list of order status codes and an Int commented value.
 */
package cn.gartelix.xiaole.vo.order

data class OrdeSearchVo(
    val orderStatus: List<Int>,
    val commented: Int
)
