/*
 * Holds one product's display data, with its price, original price, sales, buy count and stock all
 * typed as Double.
 */
package cn.gartelix.xiaole.vo.shop

data class ProdPageX(
    val albumPicList: List<Any>,
    val id: String,
    val mpName: String,
    val mpDescription: String,
    val mpSubTitle: String,
    val shareUrl: String,
    val mpPic: String,
    val mpPrice: Double,
    val mpOriginalPrice: Double,
    val mpSale: Double,
    val mpBuyCount: Double,
    val mpStock: Double,
    val mpLePrice: Double,
    val thumbAlbumPicList: List<Any>,
    val thumbMpPic: String
)
