/*
 * Feeds a mutable list of strings to BaseQuickAdapter, which inflates item_making_list for every
 * entry and calls convert once per bound row.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context

import cn.gartelix.xiaole.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeMakingListAdapter(var mContext: Context, var infoList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_making_list, infoList) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val layoutPosition=holder.layoutPosition
    }
}
