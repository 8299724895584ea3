/*
 * Binds each CouponVoX to an item_coupon_water tile and loads the coupon picture from
 * couponDetail.ocPic as its background. The title is built from the coupon code through
 * KotlinStringUtil.setTextXXXX, and the deadline text comes from ochEndTime. ochUseStatus decides
 * whether a used or expired stamp covers the tile.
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
 * 瀑布流
 */
class CouponWaterAdapter(var mContext: Context, var infoList: MutableList<CouponVoX>) :
        BaseQuickAdapter<CouponVoX, BaseViewHolder>(R.layout.item_coupon_water, infoList) {
    override fun convert(helper: BaseViewHolder, item: CouponVoX) {
        var bgImage = helper.getView<ImageView>(R.id.iv_coupon_water_bg)
        var titleView = helper.getView<TextView>(R.id.tv_coupon_water_title)
        var timeView = helper.getView<TextView>(R.id.tv_coupon_water_time)
        var tagImage = helper.getView<ImageView>(R.id.iv_coupon_water_tag)

        var couponDetail: CouponDetail = item.couponDetail

        KotlinPicassoUtil.loadImager(bgImage, couponDetail.ocPic)

        titleView.text = KotlinStringUtil.setTextXXXX(item.ochCouponCode.toString())

        // ochEndTime is appended as it stands, unlike the list adapters, which format times
        // through KotlinTimeUtil.getYMDT. The tile therefore shows whatever string the data
        // carries, followed by 前使用.
        timeView.text = item.ochEndTime + "前使用"

        // 0: unused, 1: used, 2: expired
        when (item.ochUseStatus) {
            // Unused coupons hide the stamp, which also clears a stamp left on a recycled tile.
            0 -> {
                tagImage.visibility = View.GONE

            }

            // Used and expired both show the stamp and differ only in its image. Any other status
            // leaves the stamp as the tile last had it.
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
