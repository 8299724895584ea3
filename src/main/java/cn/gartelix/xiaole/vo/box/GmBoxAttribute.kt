/*
 * Serializable key, name and value record whose fields accept null but default to empty strings.
 */
package cn.gartelix.xiaole.vo.box

import java.io.Serializable

data class GmBoxAttribute(
    val key: String? = "",
    val name: String? = "",
    val value: String? = ""
): Serializable
