/*
 * Gathers banners and an unread message count with optional article, microblog, category
 * navigation and weather parts, which callers must null-check.
 */
package cn.gartelix.xiaole.vo

import cn.gartelix.xiaole.vo.forum.MblogPage
import cn.gartelix.xiaole.vo.shop.GmBannerVo

data class HomeVo(
    val bannerList: List<GmBannerVo>,
    val unReadMessageCount: Int,
    val articleNavName: String?,
    val articlePage: ArticlePage?,
    val articleType: Int,
    val mblogPage: MblogPage?,//星球动态
    val rccCategoryNav: List<RccCategoryNav>?,
    val weatherInfo: WeatherInfo?
)
