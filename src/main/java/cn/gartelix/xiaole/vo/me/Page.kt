/*
 * Holds one page of PageX items; every field is required, with no defaults.
 */
package cn.gartelix.xiaole.vo.me

data class Page(
    val currPage: Int,
    val list: List<PageX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
