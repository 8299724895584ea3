/*
 * Serializable summary holding groups with a category count, total amount and points.
 */
package cn.gartelix.xiaole.vo.box

import java.io.Serializable

data class RBoxVo(
    val groups: List<Group>,
    val productCategoryCount: Int,
    val totalAmount: Double,
    val totalPoint: Int
) : Serializable
