/*
 * Binds each BankListVo to an item_bank_list row through BaseQuickAdapter, showing the bank name,
 * a masked card number, a delete marker visible only while the item's check flag is true, and a
 * circular logo when bank info exists. A row tap reports its position and item to the listener
 * last passed to setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.BankListVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BankListAdapter(var mContext: Context, mdata: MutableList<BankListVo>) :
    BaseQuickAdapter<BankListVo, BaseViewHolder>(R.layout.item_bank_list, mdata) {
    private var listener: RecyclerItemListener? = null

    interface RecyclerItemListener {
        fun itemClickListener(position: Int, item: BankListVo)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: BankListVo) {
        val view = holder.getView<ImageView>(R.id.iv_item_bank_logo)
        val position = holder.layoutPosition
        // Show only the last four digits of longer card numbers
        val ubcNo = if (item.ubcNo.length <= 5) {
            item.ubcNo
        } else {
            item.ubcNo.substring(item.ubcNo.length - 4, item.ubcNo.length)
        }
        holder.setText(R.id.tv_item_bank_name, item.ubcBankName)
            .setText(R.id.tv_item_bank_number, "****  " + ubcNo)
            .setGone(R.id.tv_item_bank_list_delete, !item.check)
        item.bankInfo?.let {
            KotlinPicassoUtil.loadCircleImager(view, it.bankImg)
        }
        // Position and item are captured when the row is bound, so the click reports the values
        // from that bind.
        holder.itemView.setOnClickListener {
            listener?.itemClickListener(position, item)
        }
    }
}
