/*
 * Shows a list of image URLs, loading each into the iv_home_imager view of item_home_imager
 * through KotlinPicassoUtil. FreshHomeSpecialAreaAdapter uses it for the images inside each
 * special-area cell.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreshHomeImgaerAdapter : BaseQuickAdapter<String, BaseViewHolder> {
    var mContext: Context
    var infoList: MutableList<String>

    constructor(mContext: Context, infoList: MutableList<String>) : super(R.layout.item_home_imager, infoList) {
        this.mContext = mContext
        this.infoList = infoList
    }

    /**
     * The item string is used directly as the image path, so each list entry yields one image.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.getView<ImageView>(R.id.iv_home_imager)
        KotlinPicassoUtil.loadImager(view, item)
    }


}
