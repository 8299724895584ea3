/*
 * Renders each special-area cell as its own horizontal strip of images. Every convert call builds
 * a new FreshHomeImgaerAdapter over a fresh list and attaches it to the cell's inner RecyclerView.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreshHomeSpecialAreaAdapter : BaseQuickAdapter<String, BaseViewHolder> {
    var mContext: Context
    var infoList: MutableList<String>
    private var img = "http://a3.att.hudong.com/68/61/300000839764127060614318218_950.jpg"

    constructor(mContext: Context, infoList: MutableList<String>) : super(R.layout.item_fresh_home_specialarea, infoList) {
        this.mContext = mContext
        this.infoList = infoList
    }

    /**
     * The item string is ignored, and every cell shows the same content whatever its position.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val rev = holder.getView<RecyclerView>(R.id.rlv_fresh_home_specialear_content)

        var list = mutableListOf<String>()
        // 0..1 gives two copies of img, so each of the four cells FreshHomeAdapter creates shows
        // two images.
        for (i in 0..1) {
            list.add(img)
        }
        val adapter = FreshHomeImgaerAdapter(mContext, list)
        KotlinRecyclerUtils.setGridManageH(mContext, rev, adapter)
    }
}
