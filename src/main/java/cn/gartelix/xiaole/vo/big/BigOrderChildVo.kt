/*
 * Immutable value holding one order child entry: its attribute list, product, quantity and amount
 * fields, and after-sale markers.
 */
package cn.gartelix.xiaole.vo.big

import cn.gartelix.xiaole.vo.box.GmBoxAttr

/**
 * Unlike BigCreateListVo, it does not implement Serializable, and every field is non-null, so each
 * must be given a value on construction.
 */
data class BigOrderChildVo(
    val attrList: List<GmBoxAttr>,
    val createTime: String,
    val emiCouponAmount: Double,
    val emiGiftGrowth: Int,
    val emiGiftIntegration: Int,
    val emiIntegrationAmount: Double,
    val emiOrderSn: String,
    val emiProductAttr: String,
    val emiProductCategoryId: String,
    val emiProductId: String,
    val emiProductName: String,
    val emiProductPic: String,
    val emiProductPrice: Double,
    val emiProductQuantity: Int,
    val emiProductSkuCode: String,
    val emiProductSkuId: String,
    val emiProductSn: String,
    val emiPromotionAmount: Double,
    val emiRealAmount: Double,
    val emiTopCategoryId: String,
    val emiUnit: String,
    val emiUseIntegrationLimit: Int,
    val emiUserId: String,
    val emiWorkerType: String,
    val isApplied: Int,
    val afterSaleId: String,
    val id: String
)
