/*
 * Pairs current and history amounts, as Doubles, with a Pages value.
 */
package cn.gartelix.xiaole.vo.home

data class SignDetailVo(
    val currentAmount: Double,
    val historyAmount: Double,
    val pages: Pages
)
