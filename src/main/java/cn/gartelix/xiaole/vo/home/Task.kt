/*
 * Holds one task record as an immutable value whose generated equals, hashCode and copy cover
 * every constructor field.
 */
package cn.gartelix.xiaole.vo.home

import cn.gartelix.xiaole.vo.LinkOpenContent

/**
 * Only the string fields default to empty; the flag, link content and numeric fields must be
 * passed.
 */
data class Task(
    val createTime: String = "",
    val createUser: String = "",
    val id: String = "",
    val isFinish: Boolean,
    val linkOpenContent: LinkOpenContent,
    val updateTime: String = "",
    val utGrowth: Int,
    val utIcon: String = "",
    val utIntergration: Int,
    val utName: String = "",
    val utRemark: String = "",
    val utStatus: Int,
    val utType: Int
)
