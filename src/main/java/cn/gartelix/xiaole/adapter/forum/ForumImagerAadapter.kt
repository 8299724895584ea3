/*
 * Binds each image URL string to iv_forun_list_content in item_imager_load. The image is loaded
 * through loadBQuadRangleHalfTypeImager with radius 10 on all corners.
 */
package cn.gartelix.xiaole.adapter.forum

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumImagerAadapter(var mContext: Context, var infoList: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_imager_load, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.iv_forun_list_content)
        // There is no tag check here as in the two Hs adapters, so every bind starts the load
        // again, even for the same URL.
        KotlinPicassoUtil.loadBQuadRangleHalfTypeImager(imageView, item, 10, RoundedCornersTransformation.CornerType.ALL)
    }
}
