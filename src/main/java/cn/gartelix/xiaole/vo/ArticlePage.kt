/*
 * Holds one page of articles and a nextOffset string; the list is a var, so it can be replaced.
 */
package cn.gartelix.xiaole.vo

data class ArticlePage(
    var `list`: List<ArticlePageX>,
    val nextOffset: String
)
