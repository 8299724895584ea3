/*
 * Bundles a user's forum profile fields with pinned posts (topMblog) and one Page of posts.
 */
package cn.gartelix.xiaole.vo.forum

data class MyForumVo(
    val brief: String,
    val headImg: String,
    val nickName: String,
    val page: Page,
    val topMblog: List<MblogPageX>
)
