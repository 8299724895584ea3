/*
 * Pairs a statistics summary with a UserInfo, and both are required and non-null.
 */
package cn.gartelix.xiaole.vo.me

data class UserInfomVo(
    val statistisSummary: StatistisSummary,
    val userInfo: UserInfo
)
