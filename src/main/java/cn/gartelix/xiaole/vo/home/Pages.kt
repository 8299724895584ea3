/*
 * Holds a mutable list of X with current page, page size and totals.
 */
package cn.gartelix.xiaole.vo.home

data class Pages(
    val currPage: Int,
    val list: MutableList<X>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
