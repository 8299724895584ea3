/*
 * Pairs a banner list with one ShopDetailVo; both are required.
 */
package cn.gartelix.xiaole.vo.shop

data class ShopNewDetailVo(
    val bannerList: List<GmBannerVo>,
    val productDetail: ShopDetailVo
)
