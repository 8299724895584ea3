/*
 * Holds an order id, an integer pay method, and both a WxAppResult and an AlipayResult.
 */
package cn.gartelix.xiaole.vo.shop

data class PayVo(
    val orderId: String,
    val realPayMethod: Int,
    val wxAppResult: WxAppResult,
    val alipayAppResult: AlipayResult
)
