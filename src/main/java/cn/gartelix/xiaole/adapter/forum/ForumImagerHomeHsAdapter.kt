/*
 * Shows a list of image URLs in item_imagers_home, each loaded with radius 10 on all corners. The
 * load is skipped when the view already holds the same URL.
 */
package cn.gartelix.xiaole.adapter.forum

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumImagerHomeHsAdapter(var mContext: Context, var infoList: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_imagers_home, infoList) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_imagers_homes)
        // The tag under key R.id.iv_imagers_homes holds the URL last loaded into this view. A
        // rebind with the same URL does nothing, and a recycled view with a different URL loads
        // again.
        if (item != imageView.getTag(R.id.iv_imagers_homes)) {
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, item, 10, RoundedCornersTransformation.CornerType.ALL)
            // The tag is stored after the load call, so the next bind compares against this URL.
            imageView.setTag(R.id.iv_imagers_homes,item)
        }

    }

}
