/*
 * Immutable snapshot of a user's account statistics, covering balances, earnings, settlement
 * totals, activity counts and reduced carbon emissions.
 */
package cn.gartelix.xiaole.vo.me

/**
 * Only the id, user id and time strings default to empty; every numeric field, including version,
 * must be supplied.
 */
data class StatistisSummary(
    val createTime: String = "",
    val id: String = "",
    val statAccountAmount: Double,//   账户余额
    val statAccountHistoryAmount: Double,//   历史收益（元）
    val statAccountIntegration: Int,//   积分余额
    val statAccountWithdrawAmount: Double,//  结算总金额
    val statAccountWithdrawCount: Int,//  结算总次数
    val statInviteCount: Int,//     好友数
    val statRecycleCount: Int,//   绿色收集数
    val statUserId: String = "",
    val updateTime: String = "",
    val validCouponCount: Int,//    优惠数
    val decCarbonCount: Double,// 减少的碳排放量
    val version: Int
)
