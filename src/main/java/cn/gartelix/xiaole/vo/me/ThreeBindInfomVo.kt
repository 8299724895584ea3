package cn.gartelix.xiaole.vo.me

import java.io.Serializable

/**  三方绑定信息
 */
data class ThreeBindInfomVo(
    val bindAlipay: Int,//0为未绑定、1为已绑定
    val bindQQ: Int,//0为未绑定、1为已绑定
    val bindSina: Int,//0为未绑定、1为已绑定
    val bindUmeng: Int,//0为未绑定、1为已绑定
    val bindUnionPay: Int,//0为未绑定、1为已绑定
    val bindWx: Int//0为未绑定、1为已绑定
) : Serializable
