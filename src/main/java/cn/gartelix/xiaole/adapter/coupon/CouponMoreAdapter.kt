/*
 * Renders each CouponActivitysVoX as an item_coupon_more row with a round icon from utIcon, the
 * task name, a points value and a button label, all filled in on every bind.
 */
package cn.gartelix.xiaole.adapter.coupon

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.coupon.CouponActivitysVoX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 签到优惠券更多
 */
class CouponMoreAdapter(var mContext: Context, var infoList: MutableList<CouponActivitysVoX>) :
        BaseQuickAdapter<CouponActivitysVoX, BaseViewHolder>(R.layout.item_coupon_more, infoList) {
    override fun convert(helper: BaseViewHolder, item: CouponActivitysVoX) {
        var shareImage: ImageView = helper.getView(R.id.iv_sign_dao_coupon_share)
        KotlinPicassoUtil.loadCircleImager(shareImage, item.utIcon)


        // utIntergration is prefixed with a plus sign, so 5 reads +5. The button label depends
        // only on isFinish: 已领取 when it is true, otherwise 去完成.
        helper.setText(R.id.tv_sign_dao_coupon_share_tag, item.utName)
                .setText(R.id.tv_sign_dao_coupon_share_value, "+" + item.utIntergration)
                .setText(R.id.btn_sign_dao_coupon_share, if (item.isFinish) "已领取" else "去完成")
    }
}
