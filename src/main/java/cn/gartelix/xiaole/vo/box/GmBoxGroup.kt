/*
 * Groups GmBoxItem entries under one top category; items must always be passed in.
 */
package cn.gartelix.xiaole.vo.box

data class GmBoxGroup(
    val items: List<GmBoxItem>,
    val topCategoryId: String = "",
    val topCategoryName: String = ""
)
