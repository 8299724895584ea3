/*
 * Holds one product entry with its GmBoxAttr list and selection state.
 */
package cn.gartelix.xiaole.vo.box

/**
 * Price, quantity, emiSelectEnable, attrList and check have no defaults and must be passed;
 * quantity, emiSelectEnable and check can change after construction.
 */
data class GmBoxItem(
    val createTime: String = "",
    val emiProductAttr: String = "",
    val emiProductCategoryId: String = "",
    val emiProductId: String = "",
    val emiProductName: String = "",
    val emiProductPic: String = "",
    val emiProductPrice: Double,
    var emiProductQuantity: Int,
    val emiProductSkuCode: String = "",
    val emiProductSkuId: String = "",
    val emiTopCategoryId: String = "",
    val emiUnit: String = "",
    var emiSelectEnable: Int,
    val attrList: List<GmBoxAttr>,
    var check: Boolean,
    val id: String = ""
)
