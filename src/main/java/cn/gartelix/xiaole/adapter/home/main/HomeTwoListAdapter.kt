/*
 * Binds the home list's banner rows. Each row loads the banner's thumbnail into its image view
 * and, when the banner carries a size string, passes that string to JavaImagerShowSizeUtil to size
 * the view.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import com.daldara.yflLibrary.java.JavaImagerShowSizeUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 首页单个列表
 */
class HomeTwoListAdapter(var mContext: Context, mdata: MutableList<GmBannerVo>) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.item_home_list, mdata) {
    override fun convert(holder: BaseViewHolder, data: GmBannerVo) {
        val position = holder.layoutPosition
        val imgerView = holder.getView<ImageView>(R.id.ic_home_list_bg)
        val bannerSize = data.bannerSize
        // The image load starts before the resize, and both act on the same view; rows with an
        // empty bannerSize skip the size step.
        KotlinPicassoUtil.loadImager(imgerView, data.bannerThumbUrl)
        // The view is resized only when bannerSize is non-empty. Otherwise it keeps whatever size
        // it already has.
        if (!KotlinStringUtil.isEmpty(bannerSize)) {
            JavaImagerShowSizeUtil.setImgerSizeShow(mContext, imgerView, bannerSize)
        }
    }
}
