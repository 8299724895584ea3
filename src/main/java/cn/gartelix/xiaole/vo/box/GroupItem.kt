/*
 * Serializable data holder for one cart product entry, with price, quantity, product details, rate
 * fields and status flags; it has no behaviour beyond what a Kotlin data class generates.
 */
package cn.gartelix.xiaole.vo.box

import java.io.Serializable

/**
 * Only attributeList, totalAmount and selectEnable have no defaults, so every constructor call
 * must supply them.
 */
data class GroupItem(
    var attributeList: List<GmBoxAttribute>,
    var cartPrice: Double = 0.0,
    var cartProductUnit: String = "",
    var cartProductCategoryId: String = "",
    var cartProductId: String = "",
    var cartProductName: String = "",
    var cartProductPic: String = "",
    var cartProductSn: String = "",
    var cartProductSubTitle: String = "",
    var cartQuantity: Int = 0,
    var cartUserId: String = "",
    var createDate: String = "",
    var enterprisePriceUpRate: Double = 0.0,
    var newUserPriceUpRate: Double = 0.0,
    var originPrice: Double = 0.0,
    var deleteStatus: Int = 0,
    var id: String = "",
    var integrate: Int = 0,
    var totalAmount: Double,
    var totalIntegrate: String = "",
    var updateDate: String = "",
    var selectEnable: Int,
    var show: Boolean = false
) : Serializable
