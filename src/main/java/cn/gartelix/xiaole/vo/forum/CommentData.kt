/*
 * Holds one forum comment as a plain value, including its author, post, reply target and like
 * counters.
 */
package cn.gartelix.xiaole.vo.forum

data class CommentData (
     val commentId:String,
     val content:String,
     val headImg:String,
     var likeNum:Int,
     var liked:Int,
     val nickName:String,
     val postId:String,
     val publishTime:String,
     val replyUserId:String,
     val replyUserName:String,
     val userId:String,
     val goldComment:Int
)
