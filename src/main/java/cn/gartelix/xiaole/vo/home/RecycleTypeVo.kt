/*
 * Holds one recycle category as a serializable value: prices, status flags, nested children, and
 * rule and tip texts.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the mutable check flag;
 * serialization fails unless the elements of attributes and children are serializable.
 */
data class RecycleTypeVo (
    var ruleButton: String,
    var ruleContent: String,
    var pointRule: String,
    var ruleTitle: String,
    var tipDesc: String,
    var tipTitle: String,
    val attributeCount: Int,
    val attributes: List<Any>,
    val avgPrice: Double,
    val children: List<Children>,
    val childrenType: Int,
    val combineId: String = "",
    val createTime: String = "",
    val deleteStatus: Int,
    val description: String = "",
    val displayIcon: String = "",
    val icon: String = "",
    val id: String = "",
    val keywords: String = "",
    val largeItem: Int,
    val level: Int,
    val maxPrice: Double,
    val minPrice: Double,
    val name: String = "",
    val navStatus: Int,
    val parentId: String = "",
    val point: Int,
    val productCount: Int,
    val productUnit: String = "",
    val selectStatus: Int,
    val showStatus: Int,
    val sort: Int,
    val updateTime: String = "",
    var check: Boolean = false
): Serializable
