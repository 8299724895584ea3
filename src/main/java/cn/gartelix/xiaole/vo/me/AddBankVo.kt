/*
 * Immutable data holder where every property has a default (empty strings, null BankInfo), so it
 * builds without arguments.
 */
package cn.gartelix.xiaole.vo.me

data class AddBankVo(
    val bankInfo: BankInfo? = null,
    val createTime: String = "",
    val id: String = "",
    val ubcBankName: String = "",
    val ubcCertNo: String = "",
    val ubcNo: String = "",
    val ubcOpeningBankName: String = "",
    val ubcPhone: String = "",
    val ubcUserId: String = "",
    val ubcUsername: String = ""
)
