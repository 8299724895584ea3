package cn.gartelix.xiaole.vo.shop

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class WxAppResult(
    val appId: String = "",//公众账号ID
    val nonceStr: String = "",//随机字符串
    val packageValue: String = "",//扩展字符串
    val partnerId: String = "",//商户号
    val prepayId: String = "",//预支付交易会话ID
    val sign: String = "",//签名
    val timeStamp: String = ""
)
