/*
 * Holds one coupon record as a Serializable data class with value equality and copy.
 */
package cn.gartelix.xiaole.vo.coupon

import java.io.Serializable

/**
 * Only select is mutable, so the selection can be toggled in place without calling copy.
 */
data class CouponVoX(
    val couponDetail: CouponDetail,
    val createTime: String="",
    val deleteStatus: Int,
    val id: String="",
    val ochCouponCode: String="",
    val ochCouponId: String="",
    val ochCouponName: String="",
    val ochCouponType: Int,
    val ochEndTime: String="",
    val ochGetTime: String="",
    val ochGetType: Int,
    val ochOrderId: String="",
    val ochStartTime: String="",
    val ochUseStatus: Int,
    var select: Boolean,   //是否选择
    val ochUseTime: String="",
    val ochUserId: String=""
): Serializable
