/*
 * Carries order settlement data as plain immutable values, with no logic of its own.
 */
package cn.gartelix.xiaole.vo.order

import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo

/**
 * Each field is non-null with no default, so all must be supplied at construction.
 */
data class OrderRuleVo(
    val amount: Double,
    val canUseIntegration: Int,
    val deliveryFee: Double,
    val integration: Int,
    val canUseCouponList: List<CouponVoX>,
    val canUserPoint: Int,
    val canUserWaterCount: Int,//可用水票
    val deliveryTimeEnable: Int,
    val tradeMethod: Int,
    val payTips: String,
    val userAddress: AddressListVo,
    val itemsJson: String
)
