/*
 * One page of topic results, with paging counters alongside the items.
 */
package cn.gartelix.xiaole.vo.forum

data class HotListsVo(
    val currPage: Int,
    val list: List<HotListsVoX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
