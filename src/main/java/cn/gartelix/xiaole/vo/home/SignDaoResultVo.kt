/*
 * Holds integrate, resultIntegrate and resultGrowthPoint counts, a Task list, todaySigned, and two
 * day strings that default to empty.
 */
package cn.gartelix.xiaole.vo.home

data class SignDaoResultVo(
    val integrate: Int,
    val keepSignDays:String = "",
    val recentSign7Days:String = "",
    val resultGrowthPoint: Int,
    val resultIntegrate: Int,
    val tasks: List<Task>,
    val todaySigned: Int
)
