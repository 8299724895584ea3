/*
 * Holds one after-sales return record as an immutable data class: the order and order item it
 * refers to, the product with its sale and deal prices and attribute list, the return reason and
 * proof pictures, and its status with a trail of order events.
 */
package cn.gartelix.xiaole.vo.big

import cn.gartelix.xiaole.vo.box.GmBoxAttr

/**
 * Every property is non-null and has no default, so each must be supplied at construction; status
 * and order type stay raw integers, and proof pictures are kept both as one string and as a list,
 * with no link between them here.
 */
data class CustomerServiceListChild(
    /**
     * 创建时间
     */
    val createTime : String,
    /**
     * 处理结果
     */
    val handleResult : String,
    /**
     * 记录id
     */
    val id : String,
    /**
     * 已申请退货商品数量
     */
    val morApplyReturnCount : Int,
    /**
     * 说明
     */
    val morDescription : String,
    /**
     * 会员用户ID
     */
    val morMemberUserId : String,
    /**
     * 会员用户名
     */
    val morMemberUsername : String,
    /**
     * 订单编号
     */
    val morOrderSn : String,
    /**
     * 订单类型
     */
    val morOrderType : Int,
    /**
     * 订单商品表id
     */
    val morItemId : String,
    /**
     * 已购买数量
     */
    val morProductCount : Int,
    /**
     * 商品id
     */
    val morProductId : String,
    /**
     * 商品名
     */
    val morProductName : String,
    /**
     * 订单商品表-商品图片
     */
    val morProductPic : String,
    /**
     * 销售价格
     */
    val morProductPrice : Double,
    /**
     * 订单商品表-商品成交价
     */
    val morProductRealPrice : Double,
    /**
     * 凭证图片
     */
    val morProofPics : String,
    /**
     * 退货原因类型
     */
    val morReason : String,
    /**
     * 商品套餐
     */
    val morProductAttrObj: List<GmBoxAttr>,
    /**
     * 状态
     */
    val morStatus : Int,
    /**
     * 售后轨迹
     */
    val leOrderTrails:List<LeOrderTrail>,
    /**
     * 凭证图片列表
     */
    val proofPicList : List<String>,
    /**
     * 退货原因描述
     */
    val morReasonDesc : String,
    val refundId : String,
    val statusDesc : String
)
