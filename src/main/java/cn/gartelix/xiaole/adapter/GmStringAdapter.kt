/*
 * Quick adapter that shows each string of infoList as one row built from the item_sting layout.
 */
package cn.gartelix.xiaole.adapter

import android.content.Context

import cn.gartelix.xiaole.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GmStringAdapter(var mContext: Context, var infoList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sting, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.layoutPosition
        // The item string is the row's only bound value, placed in tv_content.
        holder.setText(R.id.tv_content, item)
    }
}
