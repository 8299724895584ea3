/*
 * Carries an order-creation request: a list of ShopItem lines plus optional address, coupon,
 * delivery-window and remark values.
 */
package cn.gartelix.xiaole.vo.UserVo

data class ShopCreaetVo(
    val addressId:String?="",
    val couponId:String?="",
    val couponCodeList:List<String>?,
    val deliveryEndTime:String?="",
    val deliveryStartTime:String? = "",
    val integrate:Int,
    val fromCart:Boolean,
    val items:List<ShopItem>,
    val remark:String=""

)
