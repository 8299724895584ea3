/*
 * Holds one page of comments with paging counts; list can be reassigned after construction.
 */
package cn.gartelix.xiaole.vo.forum

data class CommentPage (
    val currPage:Int,
    var list:List<CommentData>,
    val pageSize:Int,
    val totalCount:Int,
    val totalPage:Int
)
