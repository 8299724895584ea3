/*
 * Binds each CouponVoX to an item_coupon_select_water tile. The tile combines the picture tile of
 * CouponWaterAdapter with the selection mark of SelectCouponAdapter. convert loads
 * couponDetail.ocPic and builds the title from the coupon code through
 * KotlinStringUtil.setTextXXXX. It then appends 前使用 to the raw ochEndTime, sets the mark from
 * select, and finally picks the stamp from ochUseStatus.
 */
package cn.gartelix.xiaole.adapter.coupon

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.coupon.CouponDetail
import cn.gartelix.xiaole.vo.coupon.CouponVoX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选择优惠券  瀑布流
 */
class SelectCouponWaterAdatper(var mContext: Context, var infoList: MutableList<CouponVoX>) :
        BaseQuickAdapter<CouponVoX, BaseViewHolder>(R.layout.item_coupon_select_water, infoList) {
    override fun convert(helper: BaseViewHolder, item: CouponVoX) {
        var bgImage = helper.getView<ImageView>(R.id.iv_coupon_select_water_bg)
        var titleView = helper.getView<TextView>(R.id.tv_coupon_select_water_title)
        var timeView = helper.getView<TextView>(R.id.tv_coupon_select_water_time)
        var tagImage = helper.getView<ImageView>(R.id.iv_coupon_select_water_tag)

        var selectImage = helper.getView<ImageView>(R.id.iv_coupon_select_water)

        var couponDetail: CouponDetail = item.couponDetail

        KotlinPicassoUtil.loadImager(bgImage, couponDetail.ocPic)

        titleView.text = KotlinStringUtil.setTextXXXX(item.ochCouponCode.toString())

        timeView.text = item.ochEndTime + "前使用"



        // The mark is set again from select on every bind, so it changes only after select is
        // toggled and the adapter is notified.
        selectImage.setImageResource(if (item.select) R.mipmap.ic_coupon_select_s else R.mipmap.ic_coupon_select_n)


        // 0: unused, 1: used, 2: expired
        when (item.ochUseStatus) {
            // Unused tiles hide the stamp, so a recycled tile drops one left from another coupon.
            0 -> {
                tagImage.visibility = View.GONE

            }

            // Used and expired differ only in the stamp image. Other status codes leave the stamp
            // as it was.
            1 -> {
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(R.mipmap.ic_coupon_do)
            }

            2 -> {
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(R.mipmap.ic_coupon_stale_dated)
            }

        }
    }

}
