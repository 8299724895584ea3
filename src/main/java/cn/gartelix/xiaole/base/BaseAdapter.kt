/*
 * An open BaseQuickAdapter over plain strings that uses the R.layout.item_test row layout.
 * Subclasses may override convert.
 */
package cn.gartelix.xiaole.base

import android.content.Context

import cn.gartelix.xiaole.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseAdapter(var mContext: Context, var infoList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_test, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.layoutPosition

    }
}
