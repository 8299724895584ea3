/*
 * Holds one price band: a title and color with lower and upper Double limits.
 */
package cn.gartelix.xiaole.vo.me

data class PriceInfo(
    val color: String = "",
    val downLimit: Double,
    val title: String = "",
    val upLimit: Double
)
