/*
 * Pairs the current and history Double amounts with one Pages value.
 */
package cn.gartelix.xiaole.vo.home

data class FundDetailVo(
        val currentAmount: Double,
        val historyAmount: Double,
        val pages: Pages
)
