/*
 * Pairs a text string with a search condition string, both required.
 */
package cn.gartelix.xiaole.vo.shop

data class Nav(
    val searchCondtion: String,
    val text: String
)
