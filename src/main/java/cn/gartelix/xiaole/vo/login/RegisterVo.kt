/*
 * Only enterpriseUser and expired must be passed; the five strings default to empty.
 */
package cn.gartelix.xiaole.vo.login

data class RegisterVo(
		val enterpriseUser: Int,
		val expired: Int,
		val nickname: String = "",
		val phone: String = "",
		val token: String = "",
		val userId: String = "",
		val username: String = ""
)
