/*
 * Holds one coupon record as an immutable value, joining its detail with owner, order and use
 * status.
 */
package cn.gartelix.xiaole.vo.shop

/**
 * No field has a default, so every value must be supplied.
 */
data class WaterCouponVo(
    val couponDetail: CouponDetail,
    val createTime: String,
    val id: String,
    val ochCouponCode: String,
    val ochCouponId: String,
    val ochCouponName: String,
    val ochGetType: Int,
    val ochOrderId: String,
    val ochUseStatus: Int,
    val ochUseTime: String,
    val ochUserId: String
)
