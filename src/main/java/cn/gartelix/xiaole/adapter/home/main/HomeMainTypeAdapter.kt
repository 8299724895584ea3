/*
 * Binds each GmBannerVo into a main-menu grid cell with its thumbnail and title. It also shows an
 * optional badge image, which is loaded and animated only when bannerIcon1 is non-empty. Otherwise
 * the badge view is set gone.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * 首页主功能Grid
 */
class HomeMainTypeAdapter(var mContext: Context, var infoList: List<GmBannerVo>) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.item_main_home_type, infoList) {
    override fun convert(holder: BaseViewHolder, item: GmBannerVo) {
        val getjCLog = holder.getView<ImageView>(R.id.iv_home_main_type_logo)

        val jCRed = holder.getView<ImageView>(R.id.iv_main_zoom)
        KotlinPicassoUtil.loadImager(getjCLog, item.bannerThumbUrl)
        // The scale_to animation is wrapped in an AnimationSet and started again on every bind of
        // a cell that has a badge.
        if (!KotlinStringUtil.isEmpty(item.bannerIcon1)) {
            KotlinPicassoUtil.loadImagerNo(jCRed, item.bannerIcon1)
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_to)
            val animationSet = AnimationSet(false)
            animationSet.addAnimation(animation)
            jCRed.startAnimation(animationSet)
        }
        // setGone repeats the same emptiness check, so a recycled cell without bannerIcon1 hides
        // the badge left from its previous item.
        holder.setText(R.id.tv_home_main_type_title, item.bannerTitle)
                .setGone(R.id.iv_main_zoom, KotlinStringUtil.isEmpty(item.bannerIcon1))
    }


}
