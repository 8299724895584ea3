/*
 * Holds one post's counts, status flags and text fields as an immutable value, and implements
 * Serializable so it can be written with Java object serialization.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Every String property has a default and may be left out when constructing, while every Int
 * property must be passed explicitly.
 */
data class PostInfo(
    val collectCount: Int,
    val commentCount: Int,
    val commentStatus: Int,
    val createTime: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val likeCount: Int,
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
    val thumbStyle: Int,
    val updateTime: String = "",
    val userId: String = "",
) : Serializable
