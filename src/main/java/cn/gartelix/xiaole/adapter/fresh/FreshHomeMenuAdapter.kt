/*
 * Binds each URL string in its list to an item_fresh_home_menu cell and loads it as an image.
 * FreshHomeAdapter places these cells in a two-column staggered grid.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreshHomeMenuAdapter:BaseQuickAdapter<String, BaseViewHolder> {
    var mContext:Context
    var infoList:MutableList<String>
    constructor( mContext: Context,infoList:MutableList<String>):super(R.layout.item_fresh_home_menu,infoList){
        this.mContext = mContext
        this.infoList = infoList
    }

    /**
     * Holds no per-item state, so a recycled holder is simply reloaded with the new item's URL.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val iv =holder.getView<ImageView>(R.id.iv_fresh_home_menu)
        KotlinPicassoUtil.loadImager(iv,item)
    }
}
