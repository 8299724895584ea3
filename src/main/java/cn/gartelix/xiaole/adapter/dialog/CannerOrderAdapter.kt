package cn.gartelix.xiaole.adapter.dialog

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.SelectRlv

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Rows show the selected or unselected icon per item.check, beside item.name.
 */
class CannerOrderAdapter(var mContext: Context,var infoList:MutableList<SelectRlv>) : BaseQuickAdapter<SelectRlv, BaseViewHolder>(R.layout.item_select_canner_order,infoList){
    override fun convert(helper: BaseViewHolder, item: SelectRlv) {
        helper
            .setImageResource(
                R.id.iv_select_canner_select,
                if (item.check) R.drawable.ic_select_s else R.drawable.ic_select_n
            )
            .setText(R.id.tv_select_canner_reason,item.name)
    }

    /**
     * Replaces infoList and the rows the adapter shows with list's items, and redraws every row;
     * no per-item change events are sent.
     */
    fun refreshData(list:MutableList<SelectRlv>){
        this.infoList=list
        val items = ArrayList(list)
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }
}
