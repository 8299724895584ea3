/*
 * Binds each CouponVoX to one item_coupon_list row for a BaseQuickAdapter list, which calls
 * convert for every row it shows and reuses holders as rows scroll. The text fields come from the
 * nested couponDetail plus the coupon's own start and end times. ochUseStatus then picks the left
 * background and an overlay stamp.
 */
package cn.gartelix.xiaole.adapter.coupon

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的优惠卷
 */
class CouponAdapter(var mContext: Context, var infoList: MutableList<CouponVoX>) :
        BaseQuickAdapter<CouponVoX, BaseViewHolder>(R.layout.item_coupon_list, infoList) {
    /**
     * The three views are fetched up front because the status branch below changes their images
     * and backgrounds directly instead of using the holder's chained setters.
     */
    override fun convert(holder: BaseViewHolder, item: CouponVoX) {
        var tagImage: ImageView = holder.getView(R.id.iv_coupon_tag)
        var bgImage: ImageView = holder.getView(R.id.iv_coupon_lift_bg)
        var rightTagView: TextView = holder.getView(R.id.tv_coupon_right_tag)

        // The threshold line is hidden when ocMinPoint is 0.0, meaning there is no minimum spend,
        // and a value of 100.0 renders as 满100.0使用. The right tag is hidden the same way when
        // KotlinStringUtil.isEmpty reports ocUseTypeName as empty.
        holder.setText(R.id.tv_coupon_lift_moeny_tag, KotlinStringUtil.getTextYMoney())
                .setText(R.id.tv_coupon_lift_moeny, item.couponDetail.ocAmount.toString())
                .setText(R.id.tv_coupon_lift_bottom, "满${item.couponDetail.ocMinPoint}使用")
                .setGone(R.id.tv_coupon_lift_bottom, item.couponDetail.ocMinPoint == 0.0)
                .setText(R.id.tv_coupon_right_time, "${KotlinTimeUtil.getYMDT(item.ochStartTime)}-${KotlinTimeUtil.getYMDT(item.ochEndTime)}")
                .setText(R.id.tv_coupon_right_title, item.couponDetail.ocName)
                .setText(R.id.tv_coupon_right_tag, item.couponDetail.ocUseTypeName)
                .setGone(R.id.tv_coupon_right_tag, KotlinStringUtil.isEmpty(item.couponDetail.ocUseTypeName))


                // 0: unused, 1: used, 2: expired
                when (item.ochUseStatus) {
                    // Unused coupons get the normal left background and no stamp. Hiding the stamp
                    // matters because a recycled holder may still show one from a used or expired
                    // coupon.
                    0 -> {
                        bgImage.setImageResource(R.mipmap.ic_coupon_new_left)
                        tagImage.visibility = View.GONE

                    }

                    // Used and expired share the gray background and the gray tag backing, and
                    // differ only in the stamp image.
                    1 -> {
                        bgImage.setImageResource(R.mipmap.ic_coupon_left_gray)
                        tagImage.visibility = View.VISIBLE
                        rightTagView.setBackgroundResource(R.drawable.gm_gray_30_bg)
                        tagImage.setImageResource(R.mipmap.ic_coupon_do)
                    }

                    // A status outside 0 to 2 matches no branch and leaves whatever the recycled
                    // views last showed.
                    2 -> {
                        bgImage.setImageResource(R.mipmap.ic_coupon_left_gray)
                        tagImage.visibility = View.VISIBLE
                        rightTagView.setBackgroundResource(R.drawable.gm_gray_30_bg)
                        tagImage.setImageResource(R.mipmap.ic_coupon_stale_dated)
                    }

                }




    }
}
