/*
 * Immutable record describing one selectable bank by its identifiers, an image and a display name.
 */
package cn.gartelix.xiaole.vo.me

data class SelectBankListVo(
    val bankCode: String,
    val bankId: String,
    val bankImg: String,
    val bankName: String
)
