/*
 * Carries todaySigned plus the two day strings, which default to empty.
 */
package cn.gartelix.xiaole.vo.home

data class SignDaoVo(
    val keepSignDays:String = "",
    val recentSign7Days:String = "",
    val todaySigned: Int
)
