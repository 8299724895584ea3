/*
 * Binds each GmBannerVo into a recommended-goods cell. The thumbnail is loaded with radius-10
 * rounded corners on all sides, and the title is bannerTitle prefixed by the text from
 * KotlinStringUtil.getTextYMoney().
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.GmBannerVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 商家Adapter
 */
class HomeGoodRecommendAdapter(var mContext: Context, var infoList: MutableList<GmBannerVo>) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.item_home_recommend, infoList) {
    override fun convert(holder: BaseViewHolder, item: GmBannerVo) {
        val getjCLog = holder.getView<ImageView>(R.id.iv_h_g_c_logo)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(getjCLog, item.bannerThumbUrl, 10, RoundedCornersTransformation.CornerType.ALL)
        // Concatenation puts the getTextYMoney() text directly before bannerTitle with no
        // separator.
        holder.setText(R.id.tv_h_g_c_title, KotlinStringUtil.getTextYMoney() + item.bannerTitle)
    }
}
