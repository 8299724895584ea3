package cn.gartelix.xiaole.vo.big

import java.io.Serializable

/**
 * 大商品创建盒子的商品对象
 */
data class BigCreateChildVo(
    val goodName:String?,
    val goodPic:String?,
    val parentName:String?,
    val parentId:String?,
    val goodId:String?,
    var goodPrice:Double,
    val goodUnit:String?,
    var goodNumber:Int,
    val attr:BigCreateAttrVo?,
    var check:Boolean
):Serializable
