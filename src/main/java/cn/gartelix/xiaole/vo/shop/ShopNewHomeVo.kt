/*
 * Pairs a banner list with a list of Nav entries; both are required.
 */
package cn.gartelix.xiaole.vo.shop

data class ShopNewHomeVo(
    val banners: List<GmBannerVo>,
    val navs: List<Nav>
)
