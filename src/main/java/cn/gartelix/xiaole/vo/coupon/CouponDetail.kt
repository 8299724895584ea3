/*
 * Carries one coupon's data as an immutable, Serializable value; every numeric field, createUserId
 * and ocUseTypeName must be passed, while other strings default to empty.
 */
package cn.gartelix.xiaole.vo.coupon

import java.io.Serializable

/**
 * As a data class, equals and hashCode compare all constructor properties, and copy() yields
 * altered instances.
 */
data class CouponDetail(
    val createTime: String = "",
    val id: String = "",
    val ocAmount: Double,
    val ocCode: String = "",
    val ocCount: Int,
    val ocEnableTime: String = "",
    val ocEndTime: String = "",
    val ocExpiredDays: Int,
    val ocMemberLevel: Int,
    val ocMinPoint: Double,
    val ocName: String = "",
    val ocNote: String = "",
    val ocPerLimit: Int,
    val ocPic: String = "",
    val ocPlatform: Int,
    val ocPublishCount: Int,
    val ocReceiveCount: Int,
    val ocStartTime: String = "",
    val ocType: Int,
    val ocUseCount: Int,
    val ocUseType: Int,
    val createUserId: String,
    /**
     * 使用类型名称
     */
    val ocUseTypeName: String,
    val updateTime: String = ""
):Serializable
