/*
 * Carries the values used to create a shop record: monetary amounts as Double, counts, status and
 * day values as Int, and receiver, note, identifier and time fields as String.
 */
package cn.gartelix.xiaole.vo.shop

/**
 * Callers must pass every Int field and every Double field that has no default. The text fields
 * default to empty strings and three payment-related amounts default to 0.0. As a plain class
 * rather than a data class, it gets no generated equals, hashCode, toString or copy.
 */
class ShopCreateVo(
        var moIntegrationAmount: Double,
        var moCouponAmount: Double,
        var moStatus: Int,
        var totalItemCount: Int,
        var moReceiverProvince: String = "",
        var moFreightAmount: Double,
        var moPromotionAmount: Double,
        var moReceiverDetailAddress: String = "",
        var moTotalAmount: Double,
        var moReceiverPhone: String = "",
        var id: String = "",
        var moIntegration: Int,
        var moAutoConfirmDay: Int,
        var moDiscountAmount: Double,
        var moReceiverCity: String = "",
        var moReceiverRegion: String = "",
        var moNote: String = "",
        var moModifyTime: String = "",
        var moUserId: String = "",
        var createTime: String = "",
        var moReceiverName: String = "",
        var moReceiverPosition: String = "",
        var leMoneyPayAmount: Double = 0.0,
        var leMoneyPayDiscount: String = "",
        var moLeMoneyDiscountAmount: Double = 0.0,
        var moPaiedAmount: Double = 0.0,
        var moPayAmount: Double)
