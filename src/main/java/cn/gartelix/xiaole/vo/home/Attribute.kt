/*
 * Serializable data record for one attribute, holding two lists of AttributeValueEntity plus
 * numeric codes; only check and checkName can change after construction.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Changing check or checkName also changes equals and hashCode, because a data class compares
 * every constructor property.
 */
data class Attribute(
        val attributeValueEntityMutableList: List<AttributeValueEntity>,
        val attributeValueEntityList: List<AttributeValueEntity>,
        val filterType: Int,
        val handAddStatus: Int,
        val id :String ="",
        val inputType: Int,
        val name :String ="",
        val priceAttribute: Double,
        val productAttributeCategoryId :String = "",
        val relatedStatus: Int,
        val searchType: Int,
        val selectType: Int,
        val sort: Int,
        val type: Int,
        var check : Boolean = false,
        var checkName : String = "",
): Serializable
