/*
 * Serializable shopping-box item record; skuId alone may be null, and only mciQuantity, isSelect
 * and mciSelectEnable are var, so those can change after creation.
 */
package cn.gartelix.xiaole.vo.shop

import java.io.Serializable

data class ShopBoxItem(
    val createTime: String,
    val deleteStatus: Int,
    val id: String,
    val isMissing: Int,
    val mciPrice: Double,
    val mciProductCategoryId: String,
    val mciProductId: String,
    val mciProductName: String,
    val mciProductPic: String,
    val mciProductSubTitle: String,
    val skuId: String?,
    var mciQuantity: Int,
    var isSelect:Boolean,
    var mciSelectEnable:Int
):Serializable
