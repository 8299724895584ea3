/*
 * Holds one page of FundWithDrawVoX items with page size and count totals.
 */
package cn.gartelix.xiaole.vo.home

data class FundWithDrawVo(
        val currPage: Int,
        val list: List<FundWithDrawVoX>,
        val pageSize: Int,
        val totalCount: Int,
        val totalPage: Int
)
