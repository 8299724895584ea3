/*
 * Holds one order line's product, quantity, price and points figures as a Kotlin data class that
 * implements Serializable, so whole instances can go through Java serialization, including each
 * GmBoxAttribute in a non-null attributeList; equals, hashCode and copy come from every
 * constructor field.
 */
package cn.gartelix.xiaole.vo.order

import cn.gartelix.xiaole.vo.box.GmBoxAttribute
import java.io.Serializable

/**
 * Only recycleQuantity and the two rate fields are var, and changing them changes equality and
 * hashCode, so an instance held in a hash-based set or map should not be mutated there. Strings
 * default to empty, the rates to 0.0 and attributeList to null, while numeric fields without
 * defaults must be passed.
 */
data class OrderListsItem(
        val createDate: String = "",
        val deleteStatus: Int,
        val id: String = "",
        val integrate: Int,
        val largeItem: Int,
        val orderItemVersion: Int,
        val realAmount: Double,
        val realIntegrate: Int,
        val realPrice: Double,
        val recycleProductUnit: String,
        val realTotalIntegrate: Int,
        val recycleOrderId: String = "",
        val recyclePrice: Double,
        val recycleProductAttr: String = "",
        val recycleProductCategoryId: String = "",
        val recycleProductId: String = "",
        val recycleProductName: String = "",
        val recycleProductPic: String = "",
        val recycleProductSn: String = "",
        val recycleProductSubTitle: String = "",
        var recycleQuantity: Double,
        val recycleType: Int,
        val recycleUserId: String = "",
        var newUserPriceUpRate: Double = 0.0,
        var enterpriseUserPriceRate: Double = 0.0,
        val totalAmount: Double,
        val totalIntegrate: Int,
        val isSorted: Int,
        val sortedUpPrice:Double,
        val updateDate: String = "",
        val attributeList: List<GmBoxAttribute>? = null) : Serializable
