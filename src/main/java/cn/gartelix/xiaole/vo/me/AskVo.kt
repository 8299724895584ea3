/*
 * Immutable data holder in which page and totalIntegrate must be supplied and the strings default
 * to empty.
 */
package cn.gartelix.xiaole.vo.me

data class AskVo(
    val page: Page,
    val qrCordBase64: String = "",
    val totalIntegrate: Int,
    val url: String = ""
)
