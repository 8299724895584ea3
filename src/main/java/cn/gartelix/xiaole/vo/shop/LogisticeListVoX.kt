/*
 * Holds one logistics entry's status, title and time, each optional with a default.
 */
package cn.gartelix.xiaole.vo.shop

data class LogisticeListVoX(
    val status: String = "",
    val statusTitle: String = "",
    val time: String = ""
)
