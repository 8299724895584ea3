/*
 * Holds one refund record: its status, amount, reason, source and target codes, and a list of
 * RefundProgressVoX entries.
 */
package cn.gartelix.xiaole.vo.shop

/**
 * Each String property defaults to an empty string, but the list and every numeric property have
 * no default and must be passed.
 */
data class RefundProgressVo(
    val createTime: String = "",
    val id: String = "",
    val list: List<RefundProgressVoX>,
    val statusStr: String = "",
    val target: String = "",
    val uarAmount: Double,
    val uarMethod: Int,
    val uarReason: String = "",
    val uarReasonType: Int,
    val uarSource: String = "",
    val uarSourceType: Int,
    val uarStatus: Int,
    val uarTarget: String = "",
    val uarTargetType: Int,
    val uarUserId: Int,
    val uarVerfyUserId: Int,
    val uarVerifyTime: String = "",
    val updateTime: String = ""
)
