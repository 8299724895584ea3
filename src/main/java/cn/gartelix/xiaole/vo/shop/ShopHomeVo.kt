/*
 * Pairs a banner list with one ProdPage; neither field has a default.
 */
package cn.gartelix.xiaole.vo.shop

data class ShopHomeVo(
    val banners: List<GmBannerVo>,
    val prodPage: ProdPage
)
