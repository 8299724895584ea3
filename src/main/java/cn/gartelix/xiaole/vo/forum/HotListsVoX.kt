/*
 * Immutable record of one topic row, holding its text, counters and status fields as flat values.
 */
package cn.gartelix.xiaole.vo.forum

/**
 * Timestamps and the thumbnail field stay raw strings, because nothing here parses them.
 */
data class HotListsVoX(
    val collectCount: Int,
    val createTime: String,
    val deleteStatus: Int,
    val id: String,
    val itemCount: Int,
    val likeCount: Int,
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
