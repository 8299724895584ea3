/*
 * Bundles order and statistics summaries, user info, order menus and an unread count held as a
 * String.
 */
package cn.gartelix.xiaole.vo.me

/**
 * Only the three nullable sections default to null and can be reassigned later.
 */
data class MeInfomVo(
    var leOrderSummaryEntity: LeOrderSummaryEntity? = null,
    var statistisSummary: StatistisSummary? = null,
    var userInfo: UserInfo? = null,
    val orderMenus: List<OrderMenu>,
    val unReadMessageCount: String
)
