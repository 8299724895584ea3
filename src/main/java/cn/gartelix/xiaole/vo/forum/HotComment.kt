/*
 * Immutable record of one post comment, carrying its author's display fields and like data.
 */
package cn.gartelix.xiaole.vo.forum

data class HotComment(
    val commentId: String,
    val content: String,
    val headImg: String,
    val likeNum: Int,
    val liked: Int,
    val nickName: String,
    val postId: String,
    val publishTime: String,
    val userId: String
)
