/*
 * Carries one page of MblogPageX items plus its paging counters.
 */
package cn.gartelix.xiaole.vo.forum

data class Pages(
    val currPage: Int,
    val list: List<MblogPageX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
