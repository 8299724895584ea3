/*
 * Immutable value holder pairing a cart name with box groups and items; the user id is optional.
 */
package cn.gartelix.xiaole.vo.box

data class GmBoxVO(
    val cartName: String,
    val groups: List<GmBoxGroup>,
    val items: List<GmBoxItem>,
    val userId: String = ""
)
