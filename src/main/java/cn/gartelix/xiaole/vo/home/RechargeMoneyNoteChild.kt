/*
 * Holds one recharge order record as an immutable value, keeping most fields as strings and only
 * the state, integrate count and amounts as numbers.
 */
package cn.gartelix.xiaole.vo.home

/**
 * Every property is non-null, so any parser building this must supply each field.
 */
data class RechargeMoneyNoteChild(
    val createTime: String,
    val id: String,
    val motBuyNum: String,
    val motChargeAccount: String,
    val motCustomerOrderNo: String,
    val motOrderId: String,
    val motOrderPrice: String,
    val motOrderState: Int,
    val motOrderType: String,
    val motProductId: String,
    val motProductName: String,
    val couponAmount: Double,
    val rechargeAmount: Double,
    val statusDesc: String,
    val finishTime: String,
    val integrate: Int,
    val integrateAmount: Double,
    val motOperatorSerialNumber: String,
    val payMethodDesc: String,
    val motUserId: String
)
