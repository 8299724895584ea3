/*
 * Describes one forum topic as flat fields: counters, status flags, text and times.
 */
package cn.gartelix.xiaole.vo.forum

/**
 * Only the String fields have defaults, so every Int field must be given when constructing.
 */
data class Topic(
    val collectCount: Int,
    val createTime: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val itemCount: Int,
    val likeCount: Int,
    val readCount: Int,
    val shareCount: Int,
    val topicContent: String = "",
    val topicHot: Int,
    val topicName: String = "",
    val topicNew: Int,
    val topicRecommand: Int,
    val topicStatus: Int,
    val topicThumburls: String = "",
    val updateTime: String = "",
    val userId: String = ""
)
