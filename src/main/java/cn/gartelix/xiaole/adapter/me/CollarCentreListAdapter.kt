/*
 * Binds each CouponInfosVo to an item_collar_centre row that contains two alternative layouts: a
 * single-image layout (llSingleTwo) when couponStyle is 0 and a three-image layout (llThreeOne)
 * for any other value. convert writes the texts, colours and backgrounds of both layouts on every
 * bind and then shows only one of them, so a recycled row that switches style already has its
 * values set. Taps are forwarded to an optional RecyclerItemListener registered through
 * setRecyclerListener. The claim or use buttons call itemDrawClickListener with a string and the
 * coupon, and the banner images call itemGoodClickListener with a LinkBanner.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.CouponInfosVo
import cn.gartelix.xiaole.vo.me.LinkBanner

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CollarCentreListAdapter(var mContext: Context, var infoList: List<CouponInfosVo>) :
        BaseQuickAdapter<CouponInfosVo, BaseViewHolder>(R.layout.item_collar_centre, infoList) {

    /**
     * Stays null until setRecyclerListener is called. Every click handler reads it when the tap
     * happens, not when the row is bound, so a listener set after binding still receives clicks,
     * and with no listener taps do nothing.
     */
    private var listener: RecyclerItemListener? = null
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Runs on every bind of a recycled holder. The click listeners are replaced on each call, so
     * their closures always capture the item currently shown in that row.
     */
    override fun convert(holder: BaseViewHolder, item: CouponInfosVo) {
        holder.let {
            val llThreeOne = it.getView<LinearLayout>(R.id.ll_three_one)
            val llSingleTwo = it.getView<LinearLayout>(R.id.ll_single_two)
            val tv_one = it.getView<TextView>(R.id.tv_item_c_c_receipt_one)
            val tv_two_receive = it.getView<TextView>(R.id.tv_cc_two_receive)
            // Passes the string KotlinStringUtil.getObjectToStr derives from tv_one, together with
            // the bound coupon. The button's text is set below from canReceive, so the callback
            // gets both the coupon and the string.
            tv_one.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.let {
                        it.itemDrawClickListener(KotlinStringUtil.getObjectToStr(tv_one), item)
                    }
                }
            })
            // This is the button of the single-image layout. It reports through the same
            // itemDrawClickListener callback as tv_one.
            tv_two_receive.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.let {
                        it.itemDrawClickListener(KotlinStringUtil.getObjectToStr(tv_one), item)
                    }
                }
            })
            // The chain first fills the single-image views (tv_cc_two_*) and then the three-image
            // views (tv_collar_centre_*). A canReceive other than 0 gives "立即领取" in white on
            // gm_30_green and hides the draw markers. A canReceive of 0 gives "去使用" in text_green
            // on gm_line_green_30 and shows the markers. The minimum-spend line is hidden only
            // when ocMinPoint equals 0.00, so an ocMinPoint of 50.0 shows "满50.0可使用".
            it.setText(R.id.tv_cc_two_title, item.ocName)
                    .setText(R.id.tv_cc_two_unit, KotlinStringUtil.getTextYMoney())
                    .setText(R.id.tv_cc_two_money, "${item.ocAmount}")
                    .setText(R.id.tv_cc_two_if, "满${item.ocMinPoint}可使用")
                    .setGone(R.id.tv_cc_two_if, item.ocMinPoint == 0.00)
                    .setGone(R.id.iv_single_two_drwa, item.canReceive != 0)
                    .setBackgroundResource(R.id.tv_item_c_c_receipt_one, if (item.canReceive == 0) R.drawable.gm_line_green_30 else R.drawable.gm_30_green)

                    .setText(R.id.tv_collar_centre_title_one, item.ocName)
                    .setText(R.id.tv_collar_centre_unit_one, KotlinStringUtil.getTextYMoney())
                    .setText(R.id.tv_collar_centre_money_one, "${item.ocAmount}")
                    .setText(R.id.tv_collar_centre_do_one, "满${item.ocMinPoint}可使用")
                    .setGone(R.id.tv_collar_centre_do_one, item.ocMinPoint == 0.00)
                    .setGone(R.id.iv_item_collar_draw, item.canReceive != 0)

                    .setText(R.id.tv_item_c_c_receipt_one, if (item.canReceive != 0) "立即领取" else "去使用")
                    .setText(R.id.tv_cc_two_receive, if (item.canReceive != 0) "立即领取" else "去使用")
                    .setTextColor(R.id.tv_cc_two_receive, mContext.resources.getColor(if (item.canReceive == 0) R.color.text_green else R.color.white))
                    .setTextColor(R.id.tv_item_c_c_receipt_one, mContext.resources.getColor(if (item.canReceive != 0) R.color.white else R.color.text_green))
                    .setBackgroundResource(R.id.ctl_collar_centre_right_one, if (item.canReceive == 0) R.mipmap.ic_sct_right_over else R.mipmap.ic_sct_rgiht_one)
                    .setBackgroundResource(R.id.tv_cc_two_receive, if (item.canReceive == 0) R.drawable.gm_line_green_30 else R.drawable.gm_30_green)

            // A couponStyle of 0 selects the single-image layout. Every other value falls through
            // to the three-image layout.
            if (item.couponStyle == 0) {
                val iv_cc_logo_two = it.getView<ImageView>(R.id.iv_cc_logo_two)
                KotlinUtil.showView(llThreeOne, false)
                KotlinUtil.showView(llSingleTwo, true)
                // Only the first banner's thumbnail is used here. The click handler repeats the
                // emptiness check, so tapping a row that has no banners does nothing.
                if (!item.linkBanner.isNullOrEmpty()) {
                    KotlinPicassoUtil.loadImager(iv_cc_logo_two, item.linkBanner[0].bannerThumbUrl)
                }
                iv_cc_logo_two.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.let {
                            if (!item.linkBanner.isNullOrEmpty()) {
                                it.itemGoodClickListener(item.linkBanner[0])
                            }
                        }
                    }
                })
            } else {

                KotlinUtil.showView(llThreeOne, true)
                KotlinUtil.showView(llSingleTwo, false)

                val iv_cct1 = it.getView<ImageView>(R.id.iv_cct_one)
                val iv_cct2 = it.getView<ImageView>(R.id.iv_cct_two)
                val iv_cct3 = it.getView<ImageView>(R.id.iv_cct_three)
                // The list is held in a local so that the three click closures below read the same
                // list that decided which slots are visible.
                val banner: List<LinkBanner> = item.linkBanner

                // The banner count decides how many of the three slots show an image, and unused
                // slots are hidden with showOrInvisibleView. For example, 2 banners load banner[0]
                // and banner[1] into slots one and two and hide slot three. With 5 banners only
                // the first three are shown.
                when (banner.size) {
                    0 -> {
                        KotlinUtil.showOrInvisibleView(iv_cct1, false)
                        KotlinUtil.showOrInvisibleView(iv_cct2, false)
                        KotlinUtil.showOrInvisibleView(iv_cct3, false)
                    }

                    1 -> {
                        KotlinUtil.showOrInvisibleView(iv_cct1, true)
                        KotlinPicassoUtil.loadImager(iv_cct1, banner[0].bannerThumbUrl)
                        KotlinUtil.showOrInvisibleView(iv_cct2, false)
                        KotlinUtil.showOrInvisibleView(iv_cct3, false)
                    }
                    2 -> {
                        KotlinUtil.showOrInvisibleView(iv_cct1, true)
                        KotlinUtil.showOrInvisibleView(iv_cct2, true)
                        KotlinPicassoUtil.loadImager(iv_cct1, banner[0].bannerThumbUrl)
                        KotlinPicassoUtil.loadImager(iv_cct2, banner[1].bannerThumbUrl)
                        KotlinUtil.showOrInvisibleView(iv_cct3, false)
                    }
                    else -> {
                        KotlinUtil.showOrInvisibleView(iv_cct1, true)
                        KotlinUtil.showOrInvisibleView(iv_cct2, true)
                        KotlinUtil.showOrInvisibleView(iv_cct3, true)
                        KotlinPicassoUtil.loadImager(iv_cct1, banner[0].bannerThumbUrl)
                        KotlinPicassoUtil.loadImager(iv_cct2, banner[1].bannerThumbUrl)
                        KotlinPicassoUtil.loadImager(iv_cct3, banner[2].bannerThumbUrl)
                        KotlinPicassoUtil.loadImager(iv_cct3, banner[2].bannerThumbUrl)

                    }
                }
                // Each slot reports the banner at its own index, so slot one reports banner[0],
                // slot two banner[1] and slot three banner[2].
                iv_cct1.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.let {
                            it.itemGoodClickListener(banner[0])
                        }
                    }
                })
                iv_cct2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.let {
                            it.itemGoodClickListener(banner[1])
                        }
                    }
                })
                iv_cct3.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.let {
                            it.itemGoodClickListener(banner[2])
                        }
                    }
                })
            }

        }
    }

    /**
     * Implemented by the host screen. itemDrawClickListener receives the taps on the claim or use
     * buttons, and itemGoodClickListener receives the taps on banner images.
     */
    interface RecyclerItemListener {
        fun itemDrawClickListener(com: String, vo: CouponInfosVo)
        fun itemGoodClickListener(vo: LinkBanner)
    }
}
