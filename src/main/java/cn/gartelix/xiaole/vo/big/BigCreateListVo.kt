/*
 * Serializable value grouping child entries under an optional parent name and id.
 */
package cn.gartelix.xiaole.vo.big

import java.io.Serializable

data class BigCreateListVo(
    val parentName: String?,
    val parentId: String?,
    val childs: List<BigCreateChildVo>
):Serializable
