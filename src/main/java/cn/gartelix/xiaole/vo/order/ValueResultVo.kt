/*
 * Holds one recycled item's valuation result as a serializable value: its attributes, unit and
 * total prices, amounts, point counts, estimated quantity and product and category details.
 * Data-class equality, copying and text output cover every constructor property, including the
 * mutable list.
 */
package cn.gartelix.xiaole.vo.order

import cn.gartelix.xiaole.vo.box.GmBoxAttribute
import java.io.Serializable

/**
 * Every field except attributeList has a default, so the list must always be supplied. Only the
 * five var fields (both rates, integrate, realPrice and recycleQuantity) can change after
 * construction. totalIntegrate is a String, while the other point fields are Int.
 */
data class ValueResultVo(
        //属性
        val attributeList: MutableList<GmBoxAttribute>,
        //创建时间
        val createDate: String = "",
        //企业用户加价比例
        var enterpriseUserPriceRate: Double = 0.00,
        //新用户加价比例
        var newUserPriceUpRate: Double = 0.00,
        //ID
        val id: String = "",
        //基础积分
        var integrate: Int = 0,
        //是否为大件物品
        val largeItem: Int = 0,
        //原价
        val marketAmount: Double = 0.00,
        //原单价
        val marketPrice: Double = 0.00,
        //实际回收金额
        val realAmount: Double = 0.00,
        //实际基础积分
        val realIntegrate: Int = 0,
        //实际单价
        var realPrice: Double = 0.00,
        //实际总积分
        val realTotalIntegrate: Int = 0,
        //真实单价（回收价）
        val recyclePrice: Double = 0.00,
        //回收品类ID
        val recycleProductCategoryId: String = "",
        //回收品类名称
        val recycleProductCategoryName: String = "",
        //回收商品ID
        val recycleProductId: String = "",
        //回收商品名称
        val recycleProductName: String = "",
        //回收商品图片
        val recycleProductPic: String = "",
        //回收商品编码
        val recycleProductSn: String = "",
        //描述
        val recycleProductSubTitle: String = "",
        //单位
        val recycleProductUnit: String = "",
        //回收预估数量
        var recycleQuantity: Int = 0,
        //回收用户ID
        val recycleUserId: String = "",
        //总金额
        val totalAmount: Double = 0.00,
        //总积分(String类型)
        val totalIntegrate: String = "",
        //是否排序过
        val isSorted: Int = 0,
        //排序加价金额
        val sortedUpPrice: Int = 0,
        //更新时间
        val updateDate: String = "") : Serializable
