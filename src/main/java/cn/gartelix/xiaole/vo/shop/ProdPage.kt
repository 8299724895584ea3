/*
 * Holds one page of ProdPageX items with its page counts; only the list can be reassigned.
 */
package cn.gartelix.xiaole.vo.shop

data class ProdPage(
    val currPage: Int,
    var list: List<ProdPageX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
