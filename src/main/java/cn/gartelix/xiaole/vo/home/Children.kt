/*
 * Holds one node of a recursive category tree, with its child nodes, attributes, price range,
 * counts and status flags, and can be Java-serialized together with its nested children.
 */
package cn.gartelix.xiaole.vo.home

import java.io.Serializable

/**
 * Generated equals and hashCode include the mutable attributes, number, p_name and check fields,
 * so changing them changes how an instance compares or hashes; serializing also requires every
 * Attribute element to be serializable.
 */
data class Children(
    val attributeCount: Int,
    var attributes: List<Attribute>,
    val avgPrice: Double,
    val children: List<Children>,
    val childrenType: Int,
    val combineId: String = "",
    val createTime: String = "",
    val createUser: String = "",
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
    val priceTitle: String,
    val priceUpDesc: String,
    val enterpirseUp: Double,
    val newUserUp: Double,
    val welfarePrice: Double,
    val sort: Int,
    var  number : Int,
    var  p_name: String = "",
    val updateTime: String = "",
    var check : Boolean
):Serializable
