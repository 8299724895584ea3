/*
 * Wraps a home response: a numeric code, a Data payload and message text.
 */
package cn.gartelix.xiaole.vo.home

data class HomeResult(
    val code: Int,
    val data: Data,
    val msg: String
)
