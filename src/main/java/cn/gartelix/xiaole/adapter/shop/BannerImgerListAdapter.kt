/*
 * Shows each GmBannerVo as an image row. bannerThumbUrl is loaded with Picasso, and the default
 * image serves as both the placeholder and the error picture. The view is resized from bannerSize
 * when one is given, and taps on the image are forwarded to RecyclerItemListener.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.java.JavaImagerShowSizeUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso

class BannerImgerListAdapter(
        var mContext: Context,
        var infoList: MutableList<GmBannerVo>
) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.imager_banner_list, infoList) {

    private var listener: RecyclerItemListener? = null//item点击回调   适用于 多个或单个不同点击

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: GmBannerVo) {
        val logo = helper.getView<ImageView>(R.id.iv_banner_list_type)
        Picasso.get().load(item.bannerThumbUrl).placeholder(R.mipmap.ic_default_img).error(R.mipmap.ic_default_img).into(logo)
        // The size is applied only when bannerSize is non-empty; otherwise the image keeps its
        // layout size.
        if (!KotlinStringUtil.isEmpty(item.bannerSize)){
            JavaImagerShowSizeUtil.setImgerSizeShow(mContext, logo, item.bannerSize)
        }

        // Taps are ignored while no listener has been set.
        logo.setOnClickListener { listener?.itemClickListener(item) }
    }

    // RecyclerView 点击listener
    interface RecyclerItemListener {
        fun itemClickListener(item: GmBannerVo)
    }

}
