/*
 * Immutable, serializable id, key and value strings, each defaulting to empty.
 */
package cn.gartelix.xiaole.vo.box

import java.io.Serializable

data class GmBoxAttr(
    val id: String = "",
    val key: String = "",
    val value: String = ""
) : Serializable
