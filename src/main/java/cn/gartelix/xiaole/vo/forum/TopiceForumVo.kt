/*
 * Pairs the same fields as Topic with a Pages value holding one page of MblogPageX items.
 */
package cn.gartelix.xiaole.vo.forum

/**
 * Unlike Topic, no field has a default, so every value, pages included, must be supplied.
 */
data class TopiceForumVo(
    val collectCount: Int,
    val createTime: String,
    val deleteStatus: Int,
    val id: String,
    val itemCount: Int,
    val likeCount: Int,
    val pages: Pages,
    val readCount: Int,
    val shareCount: Int,
    val topicContent: String,
    val topicHot: Int,
    val topicName: String,
    val topicNew: Int,
    val topicRecommand: Int,
    val topicStatus: Int,
    val topicThumburls: String,
    val updateTime: String,
    val userId: String
)
