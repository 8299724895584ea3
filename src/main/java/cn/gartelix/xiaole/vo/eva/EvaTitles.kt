/*
 * Holds a title's text, count, order value, menu item code and search condition.
 */
package cn.gartelix.xiaole.vo.eva

data class EvaTitles(
    val count: Int,
    val menuItemCode: Int,
    val order: Int,
    val searchCondtion: String,
    val text: String
)
