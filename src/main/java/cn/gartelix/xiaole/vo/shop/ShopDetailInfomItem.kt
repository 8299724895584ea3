/*
 * Carries one order line: order and product identifiers, name, picture, price and quantity, plus
 * coupon, promotion, integration, real amounts and gift values.
 */
package cn.gartelix.xiaole.vo.shop

import java.io.Serializable

/**
 * Each String field defaults to empty, but numeric fields have no default, so callers must pass
 * them; Serializable permits standard Java serialization.
 */
data class ShopDetailInfomItem(
    val createTime: String = "",
    val id: String = "",
    val moiCouponAmount: Double,
    val moiGiftGrowth: Int,
    val moiGiftIntegration: Int,
    val moiIntegrationAmount: Double,
    val moiOrderSn: String = "",
    val moiProductCategoryId: String = "",
    val moiProductId: String = "",
    val moiProductName: String = "",
    val moiProductPic: String = "",
    val moiProductPrice: Double,
    val moiProductQuantity: Int,
    val moiProductSn: String = "",
    val moiPromotionName: String = "",
    val moiPromotionAmount: Double,
    val moiRealAmount: Double,
    val moiUserId: String = ""
) : Serializable
