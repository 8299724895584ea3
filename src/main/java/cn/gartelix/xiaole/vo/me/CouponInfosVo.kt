/*
 * Holds one coupon's data as an immutable value, grouping its amounts, counts, time strings,
 * categories, banners and link target in one object.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * As a data class, instances with equal fields are equal and share a hash code, and copy() is how
 * to get a changed instance, since every property is a read-only val; times stay as strings and
 * nothing here parses them.
 */
data class CouponInfosVo(
    val canReceive: Int,
    val categories: List<Category>,
    val couponStyle: Int,
    val createTime: String,
    val id: String,
    val linkBanner: List<LinkBanner>,
    val ocAmount: Double,
    val ocCode: String,
    val ocCount: Int,
    val ocEnableTime: String,
    val ocEndTime: String,
    val ocExpiredDays: Int,
    val ocMemberLevel: Int,
    val ocMinPoint: Double,
    val ocName: String,
    val ocNote: String,
    val ocPerLimit: Int,
    val ocPic: String,
    val ocPlatform: Int,
    val ocPublishCount: Int,
    val ocReceiveCount: Int,
    val ocStartTime: String,
    val ocType: Int,
    val ocUseCount: Int,
    val ocUseType: Int,
    val ocUseTypeName: String,
    val openLink: LinkOpenContent,
    val received: Int,
    val updateTime: String
)
