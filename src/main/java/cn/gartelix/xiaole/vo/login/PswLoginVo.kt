/*
 * A slimmer login result: enterpriseUser and expired must be given, while every string property
 * defaults to empty when omitted.
 */
package cn.gartelix.xiaole.vo.login

data class PswLoginVo(
    val enterpriseUser: Int,
    val expired: Int,
    val nickname: String = "",
    val phone: String = "",
    val signature: String = "",
    val thumbImg: String = "",
    val token: String = "",
    val userId: String = "",
    val username: String = ""
)
