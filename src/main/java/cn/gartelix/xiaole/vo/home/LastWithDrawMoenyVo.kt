/*
 * Carries an amount, method and status codes with matching name strings, account fields and an
 * optional nested StatistisSummary.
 */
package cn.gartelix.xiaole.vo.home

import cn.gartelix.xiaole.vo.me.StatistisSummary

/**
 * Callers must pass uawAmount, uawMethod, uawStatus and both bank card fields; statistisSummary
 * defaults to null.
 */
data class LastWithDrawMoenyVo(
    val createTime: String = "",
    val id: String = "",
    val statistisSummary: StatistisSummary? = null,
    val uawAlipayNumber: String = "",
    val uawAmount: Double,
    val uawMethod: Int,
    val uawMethodName: String = "",
    val uawStartTime: String = "",
    val uawStatus: Int,
    val uawStatusName: String = "",
    val uawUserCardId: String = "",
    val uawUserId: String = "",
    val uawBankCardNumber: String,
    val uawBankCardUsername: String,
    val updateTime: String = ""
)
