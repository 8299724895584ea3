/*
 * Holds the detail record of a single shop item as an immutable data class, so equals, hashCode,
 * toString and copy are built from every constructor field. It implements Serializable so a whole
 * instance can move through Java serialization.
 */
package cn.gartelix.xiaole.vo.shop

import java.io.Serializable

/**
 * Most String fields, plus mpLePrice, default to an empty string or 0.0, so callers may leave them
 * out. Every Int field, the other Double fields, mpPromotionEndTime and the three lists must be
 * passed. Serializing an instance throws NotSerializableException if any element placed in stocks
 * is not itself serializable.
 */
data class ShopDetailVo(
    val albumPicList: List<String>,
    val createTime: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val mpAlbumPics: String = "",
    val mpBrandName: String = "",
    val mpBuyCount: Int,
    val mpDescription: String = "",
    val mpDetailDesc: String = "",
    val mpDetailHtml: String = "",
    val mpDetailMobileHtml: String = "",
    val mpDetailTitle: String = "",
    val mpGiftGrowth: Int,
    val mpGiftPoint: Int,
    val mpKeywords: String = "",
    val mpLowStock: Int,
    val mpName: String = "",
    val mpNewStatus: Int,
    val mpNote: String = "",
    val mpOriginalPrice: Double,
    val mpPic: String = "",
    val mpPreviewStatus: Int,
    val mpPrice: Double,
    val moFreightAmount: Double, // 物流费
    val mpProductCategoryId: String = "",
    val mpProductCategoryName: String = "",
    val mpProductSn: String = "",
    val mpPromotionPerLimit: Int,
    val mpPromotionEndTime: String,
    val mpPromotionPrice: Double,
    val mpPromotionType: Int,
    val mpPublishStatus: Int,
    val mpRecommandStatus: Int,
    val mpSale: Int,
    val mpServiceIds: String = "",
    val mpSort: Int,
    val mpStock: Int,
    val mpSubTitle: String = "",
    val mpUnit: String = "",
    val mpUsePointLimit: Int,
    val mpVerifyStatus: Int,
    val mpWeight: Int,
    val stocks: List<Any>,
    val thumbAlbumPicList: List<String>,
    val thumbMpPic: String = "",
    val mpProductDeliveryEnable: Int,
    val mpUseWaterCouponEnable:Int,
    val updateTime: String = "",

    val mpOutStockTips:String ="",
    val mpLePrice: Double = 0.0,

    val shareUrl:String = ""
) : Serializable
