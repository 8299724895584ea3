/*
 * All fields are read-only except check, which can be reassigned in place.
 */
package cn.gartelix.xiaole.vo.home

data class Stock(
    val amount: Double,
    val productId: String,
    val quota: Double,
    var check: Boolean,
    val stockId: String
)
