/*
 * Holds one page of BigOrderItemVo entries plus paging counters.
 */
package cn.gartelix.xiaole.vo.big

data class BigOrderVo(
    val currPage: Int,
    val list: List<BigOrderItemVo>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
