/*
 * Holds one order record as read-only values: both amounts as Double, integrate and motOrderState
 * as Int, and every other field, including motOrderPrice, as String.
 */
package cn.gartelix.xiaole.vo.home

/**
 * As a data class, equals, hashCode, toString and copy use all eighteen constructor properties.
 */
data class Data(
        val couponAmount: Double,
        val createTime: String,
        val finishTime: String,
        val id: String,
        val integrate: Int,
        val integrateAmount: Double,
        val motBuyNum: String,
        val motChargeAccount: String,
        val motCustomerOrderNo: String,
        val motOperatorSerialNumber: String,
        val motOrderId: String,
        val motOrderPrice: String,
        val motOrderState: Int,
        val motOrderType: String,
        val motProductId: String,
        val motProductName: String,
        val motUserId: String,
        val payMethodDesc: String
)
