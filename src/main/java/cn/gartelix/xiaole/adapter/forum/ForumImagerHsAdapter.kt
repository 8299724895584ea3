/*
 * Shows a list of image URLs in item_imager_home, each loaded with radius 10 on all corners.
 * Rebinding a view to the URL it already shows does not reload it.
 */
package cn.gartelix.xiaole.adapter.forum

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumImagerHsAdapter(var mContext: Context, var infoList: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_imager_home, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.iv_imager)
        // The tag under key R.id.iv_imager holds the URL last loaded into this view. An equal URL
        // skips the reload, and a recycled view with a different one loads again.
        if (item != imageView.getTag(R.id.iv_imager)) {
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, item, 10, RoundedCornersTransformation.CornerType.ALL)
            // The tag is stored here so the next bind of this view can be compared against this
            // URL.
            imageView.setTag(R.id.iv_imager,item)
        }


    }

}
