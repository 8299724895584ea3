/*
 * Pairs a coupon id with a product category id; every field is a string.
 */
package cn.gartelix.xiaole.vo.me

data class Category(
    val createTime: String,
    val id: String,
    val mcpcrCouponId: String,
    val mcpcrProductCategoryId: String
)
