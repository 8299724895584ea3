/*
 * Dictionary entry with code, name, parent id and audit fields, all defaulting to empty strings;
 * it implements Serializable for Java serialization.
 */
package cn.gartelix.xiaole.vo.me

import java.io.Serializable

data class GmDictionariesVo(
    val createTime: String = "",
    val createUser: String = "",
    val id: String = "",
    val parentId: String = "",
    val updateTime: String = "",
    val updateUser: String = "",
    val varCode: String = "",
    val varName: String = ""
) : Serializable
