/*
 * Pairs a success flag with a body string that defaults to empty.
 */
package cn.gartelix.xiaole.vo.shop

data class AlipayResult(
        val body: String="",
        val success: Boolean
)
