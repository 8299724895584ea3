/*
 * Quick adapter that shows each string of infoList as one row inflated from the item_test layout.
 * The list passed in becomes the adapter's own data list.
 */
package cn.gartelix.xiaole.adapter

import android.content.Context

import cn.gartelix.xiaole.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaseAdapter(var mContext: Context, var infoList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_test, infoList) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.layoutPosition
    }

}
