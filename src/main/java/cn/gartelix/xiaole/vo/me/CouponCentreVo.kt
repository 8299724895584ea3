/*
 * Pairs a banner list with one page of coupon results.
 */
package cn.gartelix.xiaole.vo.me

import cn.gartelix.xiaole.vo.shop.GmBannerVo

data class CouponCentreVo(
    val bannerList: List<GmBannerVo>,
    val couponInfos: CouponInfos
)
