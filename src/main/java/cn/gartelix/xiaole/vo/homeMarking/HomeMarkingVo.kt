/*
 * Pairs a fixed banner list with a page of service groups, which can be reassigned after
 * construction.
 */
package cn.gartelix.xiaole.vo.homeMarking

import cn.gartelix.xiaole.vo.shop.GmBannerVo

data class HomeMarkingVo(
    val bannerList: List<GmBannerVo>,
    var serviceGroups: ServiceGroups
)
