/*
 * Carries one order's detail as a single value object: order amounts, receiver address, delivery
 * window, coupon data, the line items and the buyer's user info. It implements Serializable, so
 * Java serialization of an instance succeeds only if the items list, its ShopDetailInfomItem
 * entries and the UserInfo object are serializable too.
 */
package cn.gartelix.xiaole.vo.shop

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the four var amount
 * fields. Changing one after the object is put in a hash-based set or map changes its hashCode and
 * can make it impossible to find. Only some String and Double fields have defaults, so callers
 * must pass all the others.
 */
data class ShopDetailInfomVo(
    val createTime: String = "",
    val deleteStatus: Int,
    val id: String = "",
    val items: List<ShopDetailInfomItem>,
    val moAutoConfirmDay: Int,
    val moConfirmStatus: Int,
    val moCouponAmount: Double,
    val moDiscountAmount: Double,
    val moFreightAmount: Double,
    val moGrowth: Int,
    val moIntegration: Int,
    val moIntegrationAmount: Double,
    val moModifyTime: String = "",
    val moNote: String = "",
    val moOrderType: Int,
    val moPayAmount: Double,
    val moPayType: Int,
    val moPromotionAmount: Double,
    val moReceiverCity: String = "",
    val moReceiverDetailAddress: String = "",
    val moReceiverName: String = "",
    val moReceiverPhone: String = "",
    val moReceiverPosition: String = "",
    val moReceiverProvince: String = "",
    val moReceiverRegion: String = "",
    val moRefundState: Int,
    val moSourceType: Int,
    val moStatus: Int,
    val moTotalAmount: Double,
    val mpUsePointLimit: Int,
    val moUseIntegration: Int,
    val moUserId: String = "",
    val totalItemCount: Int,
    val moDeliveryCompany:String,
    val moDeliverySn:String,
    val mpProductDeliveryEnable:Int,
    val isAppointmentDeliveryTimeDisplay:Int,
    val moDeliveryBeginTime:String,
    val moDeliveryEndTime:String,
    val moCouponCodeList:List<String>,
    val moCouponCodes:String,
    val mpUseWaterCouponEnable:Int,
    val moCouponId:String,
    val orderStatusDesc:String,
    val orderStatusDetailDesc:String,
    var leMoneyPayAmount:Double=0.0,
    var leMoneyPayDiscount:String="",
    var moLeMoneyDiscountAmount:Double=0.0,
    var moPaiedAmount:Double=0.0,
    val userInfo: UserInfo
):Serializable
