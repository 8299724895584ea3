/*
 * Immutable bank record whose four text fields all default to empty strings.
 */
package cn.gartelix.xiaole.vo.me

data class BankInfo(
        val bankCode: String = "",
        val bankId: String = "",
        val bankImg: String = "",
        val bankName: String = ""
)
