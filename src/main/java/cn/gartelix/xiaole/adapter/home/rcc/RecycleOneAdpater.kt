/*
 * Binds each Children entry into an item_recycle_one cell with its name as text and its icon
 * loaded into the image; RecycleZoneAdapter uses it for each zone's nested grid.
 */
package cn.gartelix.xiaole.adapter.home.rcc

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Children

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecycleOneAdpater(var mContext: Context, var infoList: List<Children>) : BaseQuickAdapter<Children, BaseViewHolder>(
    R.layout.item_recycle_one, infoList
) {
    override fun convert(holder: BaseViewHolder, item: Children) {
        var view = holder.getView<ImageView>(R.id.iv_recycle_one)
        holder.setText(R.id.tv_recycle_one, item.name)
        KotlinPicassoUtil.loadImager(view, item.icon)
    }
}
