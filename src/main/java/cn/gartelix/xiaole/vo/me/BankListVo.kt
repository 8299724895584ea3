/*
 * Bank card entry with nullable nested BankInfo details and string fields that default to empty.
 */
package cn.gartelix.xiaole.vo.me

data class BankListVo(
        val bankInfo: BankInfo? = null,
        val createTime: String = "",
        val id: String = "",
        val ubcBankName: String = "",
        val ubcCertNo: String = "",
        val ubcCertType: String = "",
        val ubcExpired: String = "",
        val ubcNo: String = "",
        val ubcOpeningBankName: String = "",
        val ubcPhone: String = "",
        val ubcUserId: String = "",
        val ubcUsername: String = "",
        var check: Boolean
)
