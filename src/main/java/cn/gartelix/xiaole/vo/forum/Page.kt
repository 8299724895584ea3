/*
 * Holds one page of posts plus paging counters; list is reassignable, the counters are not.
 */
package cn.gartelix.xiaole.vo.forum

data class Page(
    val currPage: Int,
    var list: List<MblogPageX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
