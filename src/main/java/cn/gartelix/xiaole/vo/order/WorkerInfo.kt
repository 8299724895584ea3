/*
 * Carries one worker record as a data class implementing Serializable, so it can pass through Java
 * serialization.
 */
package cn.gartelix.xiaole.vo.order

import java.io.Serializable

/**
 * String fields default to empty; each numeric field must be passed explicitly.
 */
data class WorkerInfo(
        val createTime: String="",
        val id: String="",
        val updateTime: String="",
        val uwApproval: Int,
        val uwAvatar: String="",
        val uwAvgScore: Float,
        val uwCurrentOrderCount: Int,
        val uwLargeItem: Int,
        val uwLocation: String="",
        val uwName: String="",
        val uwOrderCommentedCount: Int,
        val uwOrderTotalCount: Int,
        val uwPhoneNumber: String="",
        val uwStatus: Int,
        val uwTotalScore: Float
) :Serializable
