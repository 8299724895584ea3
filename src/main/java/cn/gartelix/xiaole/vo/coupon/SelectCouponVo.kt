/*
 * Wraps the list of usable coupons as one Serializable value.
 */
package cn.gartelix.xiaole.vo.coupon

import java.io.Serializable

data class SelectCouponVo(
    val canUseCouponList:List<CouponVoX>
):Serializable
