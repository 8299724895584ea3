/*
 * Immutable refund progress entry: all strings except id default to empty, while every Int field
 * must be supplied.
 */
package cn.gartelix.xiaole.vo.shop

data class RefundProgressVoX(
    val createTime: String = "",
    val id: String,
    val otContent: String = "",
    val otOrderId: String = "",
    val otOrderStatus: Int,
    val otOrderType: Int,
    val otTitle: String = "",
    val otUserId: Int
)
