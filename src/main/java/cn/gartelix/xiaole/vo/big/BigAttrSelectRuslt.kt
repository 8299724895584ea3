/*
 * Holds one selected SKU's data: its prices, stock, sale counts, SKU code and spec data, plus
 * GmBoxAttr entries.
 */
package cn.gartelix.xiaole.vo.big

import cn.gartelix.xiaole.vo.box.GmBoxAttr
import java.io.Serializable

/**
 * Every field is non-null with no default, so each value must be supplied.
 */
data class BigAttrSelectRuslt(
    val essLowStock: Int,
    val essPrice: Double,
    val essProductId: String,
    val essPromotionPrice: Double,
    val essSale: Int,
    val essSkuCode: String,
    val essSpData: String,
    val essSpDataList: List<GmBoxAttr>,
    val essStock: Int,
    val id: String
):Serializable
