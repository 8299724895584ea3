/*
 * Renders each CouponVoX as an item_coupon_select_list row for picking a coupon. It shows the same
 * amount, threshold, validity and use-type fields as CouponAdapter, plus a selection mark. The
 * mark follows the item's select flag, so code that toggles select must refresh the row before the
 * image changes. ochUseStatus then chooses the left background and the used or expired stamp.
 */
package cn.gartelix.xiaole.adapter.coupon

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选择优惠券
 */
class SelectCouponAdapter(var mContext: Context, var infoList: MutableList<CouponVoX>) :
        BaseQuickAdapter<CouponVoX, BaseViewHolder>(R.layout.item_coupon_select_list, infoList) {
    override fun convert(helper: BaseViewHolder, item: CouponVoX) {
        var tagImage: ImageView = helper.getView(R.id.iv_coupon_select_tag)
        var bgImage: ImageView = helper.getView(R.id.iv_coupon_select_lift_bg)
        var couponSelectView: ImageView = helper.getView(R.id.iv_select_coupon_tag)


        // Both outcomes set an image, so a recycled row never keeps the previous item's mark.
        couponSelectView.setImageResource(if (item.select) R.mipmap.ic_coupon_select_s else R.mipmap.ic_coupon_select_n)
        // A zero ocMinPoint hides the threshold line, and 50.0 would render as 满50.0使用. The
        // validity text joins the start and end times, each formatted by KotlinTimeUtil.getYMDT,
        // with a hyphen.
        helper.setText(R.id.tv_coupon_select_lift_moeny_tag, KotlinStringUtil.getTextYMoney())
                .setText(R.id.tv_coupon_select_lift_moeny, item.couponDetail.ocAmount.toString())
                .setText(R.id.tv_coupon_select_lift_bottom, "满${item.couponDetail.ocMinPoint}使用")
                .setGone(R.id.tv_coupon_select_lift_bottom, item.couponDetail.ocMinPoint == 0.0)
                .setText(R.id.tv_coupon_select_right_time, "${KotlinTimeUtil.getYMDT(item.ochStartTime)}-${KotlinTimeUtil.getYMDT(item.ochEndTime)}")
                .setText(R.id.tv_coupon_select_right_title, item.couponDetail.ocName)
                .setText(R.id.tv_coupon_select_right_tag, item.couponDetail.ocUseTypeName)
                .setGone(R.id.tv_coupon_select_right_tag, KotlinStringUtil.isEmpty(item.couponDetail.ocUseTypeName))


        // 0: unused, 1: used, 2: expired
        when (item.ochUseStatus) {
            // Unused rows get the normal background, and the stamp is hidden.
            0 -> {
                bgImage.setImageResource(R.mipmap.ic_coupon_new_left)
                tagImage.visibility = View.GONE
            }

            // Used and expired share the gray background. Unlike CouponAdapter, this adapter
            // leaves the right tag's background as the layout defines it.
            1 -> {
                bgImage.setImageResource(R.mipmap.ic_coupon_left_gray)
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(R.mipmap.ic_coupon_do)
            }

            // A status beyond 0 to 2 runs no branch and leaves the images from the row's previous
            // item.
            2 -> {
                bgImage.setImageResource(R.mipmap.ic_coupon_left_gray)
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(R.mipmap.ic_coupon_stale_dated)
            }

        }

    }
}
