/*
 * Binds each GmBannerVo into an item_home_type_one row by loading the banner thumbnail into the
 * logo image and putting the title and tips into two text views, with a spacer that alternates
 * from row to row.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Space

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.GmBannerVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeTypeOneAdapter(
    var mContext: Context,
    var infoList: MutableList<GmBannerVo>
) : BaseQuickAdapter<GmBannerVo, BaseViewHolder>(R.layout.item_home_type_one, infoList) {
    override fun convert(holder: BaseViewHolder, item: GmBannerVo) {
        val position = holder.layoutPosition
        val view = holder.getView<ImageView>(R.id.iv_main_type_one_logo)
        val view_line = holder.getView<Space>(R.id.space_line_10)
        // Even layout positions show the spacer and odd ones drop it: rows 0 and 2 show it, while
        // rows 1 and 3 lose it, space included.
        if (position % 2 == 0) {
            view_line.visibility = View.VISIBLE
        } else {
            view_line.visibility = View.GONE
        }
        KotlinPicassoUtil.loadImager(view, item.bannerThumbUrl)
        holder.setText(R.id.tv_main_type_one_title, item.bannerTitle)
            .setText(R.id.tv_main_type_one_title_tag, item.bannerTips)
    }
}
