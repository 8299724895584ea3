/*
 * Holds one comment record, with its post and author nested; Serializable, so writing an instance
 * also needs PostInfo and UserInfo to be serializable.
 */
package cn.gartelix.xiaole.vo.home

import cn.gartelix.xiaole.vo.me.UserInfo
import java.io.Serializable

/**
 * String fields default to empty, but every Int field, postInfo and userInfo have no default and
 * must be supplied.
 */
data class ArticleEvaX(
    val commentApproved: String="",
    val commentContent: String="",
    val commentCount: Int,
    val commentParentId: String="",
    val commentPostId: String="",
    val commentStatus: Int,
    val commentType: String="",
    val createTime: String="",
    val createUser: String="",
    val deleteStatus: Int,
    val goldComment: Int,
    val id: String="",
    val likeCount: Int,
    val liked: Int,
    val postInfo: PostInfo,
    val updateTime: String="",
    val userId: String="",
    val userInfo: UserInfo,
    val verifyUserId: String="") :Serializable
