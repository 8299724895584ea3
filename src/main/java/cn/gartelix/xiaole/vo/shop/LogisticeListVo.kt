/*
 * Wraps a list of logistics entries; number and type may be omitted.
 */
package cn.gartelix.xiaole.vo.shop

data class LogisticeListVo(
    val list: List<LogisticeListVoX>,
    val number: String = "",
    val type: String = ""
)
