/*
 * Holds an optional CommentData and ForumDetailVo; both start null and can be reassigned.
 */
package cn.gartelix.xiaole.vo.forum

class ForumNewData(
    var data: CommentData? = null,
    var dataTop: ForumDetailVo? = null
)
