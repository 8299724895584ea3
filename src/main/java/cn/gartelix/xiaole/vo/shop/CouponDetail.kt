/*
 * Holds one coupon's details as a read-only value with no logic, and nothing here checks how the
 * fields relate to each other.
 */
package cn.gartelix.xiaole.vo.shop

/**
 * Every property is a non-null val with no default, so Kotlin callers must pass all twenty-one,
 * and the time fields stay unparsed strings.
 */
data class CouponDetail (
        val createTime: String,
        val createUserId: String,
        val id: String,
        val ocAmount: Double,
        val ocCode: String,
        val ocCount: Int,
        val ocEnableTime: String,
        val ocEndTime: String,
        val ocMemberLevel: Int,
        val ocMinPoint: Int,
        val ocName: String,
        val ocNote: String,
        val ocPerLimit: Int,
        val ocPlatform: Int,
        val ocPublishCount: Int,
        val ocReceiveCount: Int,
        val ocStartTime: String,
        val ocType: Int,
        val ocUseCount: Int,
        val ocUseType: Int,
        val updateTime: String
)
