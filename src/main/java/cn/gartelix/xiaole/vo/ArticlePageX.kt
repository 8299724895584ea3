/*
 * Holds one article's text fields, integer fields, thumbnail list and author info as an immutable
 * Serializable value; serializing an instance also serializes its userInfo and thumbsList, which
 * must be serializable at runtime.
 */
package cn.gartelix.xiaole.vo

import cn.gartelix.xiaole.vo.me.UserInfo
import java.io.Serializable

/**
 * Only the String properties default to empty, so callers may omit them; every Int, thumbsList and
 * userInfo must be supplied.
 */
data class ArticlePageX(
    val collectCount: Int,
    val collected: Int,
    val commentCount: Int,
    val commentStatus: Int,
    val createTime: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val likeCount: Int,
    val liked: Int,
    val postCategory: Int,
    val postExcerpt: String = "",
    val postHot: Int,
    val postHotCommentLikeCount: Int,
    val postLabel: String = "",
    val postOriginId: String = "",
    val postParent: String = "",
    val postRecommand: Int,
    val postSource: String = "",
    val postStatus: Int,
    val postThumburls: String = "",
    val postTitle: String = "",
    val postTop: Int,
    val postType: String = "",
    val readCount: Int,
    val shareCount: Int,
    val shareUrl: String = "",
    val thumbStyle: Int,
    val thumbsList: List<String>,
    val updateTime: String = "",
    val userId: String = "",
    val userInfo: UserInfo,
) : Serializable
