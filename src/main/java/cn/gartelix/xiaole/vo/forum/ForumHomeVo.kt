/*
 * Holds an MblogPage and a Topic list; neither field has a default.
 */
package cn.gartelix.xiaole.vo.forum

data class ForumHomeVo(
    val mblogPage: MblogPage,
    val topics: List<Topic>
)
