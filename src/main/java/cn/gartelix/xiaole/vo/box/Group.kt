/*
 * Serializable value holder listing group items under an optional top category id and name.
 */
package cn.gartelix.xiaole.vo.box

import java.io.Serializable

data class Group(
    val items: List<GroupItem>,
    val topCategoryId: String = "",
    val topCategoryName: String = ""
) : Serializable
