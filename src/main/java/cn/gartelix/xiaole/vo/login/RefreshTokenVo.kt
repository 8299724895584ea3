/*
 * Immutable holder of nine user and token fields; each must be passed, since none has a default.
 */
package cn.gartelix.xiaole.vo.login

data class RefreshTokenVo(
		val enterpriseUser: Int,
		val expired: Int,
		val nickname: String,
		val phone: String,
		val signature: String,
		val thumbImg: String,
		val token: String,
		val userId: String,
		val username: String
)
