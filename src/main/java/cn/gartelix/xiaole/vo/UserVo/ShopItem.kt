/*
 * Pairs a product id, nullable and empty by default, with a required quantity.
 */
package cn.gartelix.xiaole.vo.UserVo

data class ShopItem(
    val productId:String?="",
    val quantity:Int

)
