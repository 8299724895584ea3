/*
 * Holds user, token and award fields; strings default to empty, except thumbImg.
 */
package cn.gartelix.xiaole.vo.login

data class SmsLoginVo(
    val enterpriseUser: Int,
    val expired: Int,
    val nickname: String = "",
    val phone: String = "",
    val token: String = "",
    val userId: String = "",
    val username: String = "",
    val signature: String = "",
    val registerAwardMoney: Double,
    val registerAwardPoint: Double,
    val thumbImg: String
)
