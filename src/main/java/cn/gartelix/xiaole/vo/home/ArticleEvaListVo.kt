/*
 * Holds one page of ArticleEvaX items plus its paging counters.
 */
package cn.gartelix.xiaole.vo.home

data class ArticleEvaListVo(
    val currPage: Int,
    val list: List<ArticleEvaX>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int
)
