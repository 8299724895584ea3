/*
 * Holds one record whose two Double amounts are required; every String field has a default, so
 * callers may omit them.
 */
package cn.gartelix.xiaole.vo.home

data class X(
    val createTime: String = "",
    val id: String = "",
    val recordAfterTotalAmount: Double,
    val recordAmount: Double,
    val recordRemark: String = "",
    val recordSource: String = "",
    val recordTarget: String = "",
    val recordTime: String = "",
    val recordType: String = "",
    val recordUserId: String = ""
)
