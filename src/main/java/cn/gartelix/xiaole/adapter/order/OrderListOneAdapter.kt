/*
 * Binds each OrderGroup to its category title and a nested grid of OrderListTwoAdapter rows,
 * passing orderType through as that adapter's displayPrice. A tap on any inner item calls the
 * outer listener's itemClickListener, which takes no arguments, so the receiver learns only that a
 * tap happened, not which group or item it was on.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderGroup

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderListOneAdapter(var mContext: Context, var infoList: List<OrderGroup>, var orderType: Int) : BaseQuickAdapter<OrderGroup, BaseViewHolder>(R.layout.item_order_list_one, infoList) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: OrderGroup) {
        val rlv: RecyclerView = holder.getView(R.id.rlv_order_list_one)
        holder.setText(R.id.tv_order_list_content_title, item.topCategoryName)
        // item.items is passed as is, with no empty check, and a new inner adapter is built on
        // every bind.
        val orderListTwoAdapter = OrderListTwoAdapter(mContext, item.items,orderType)
        KotlinRecyclerUtils.setGridManage(mContext, rlv, orderListTwoAdapter)
        orderListTwoAdapter.setOnItemClickListener { _, _, _ -> listener?.itemClickListener() }
    }

    interface RecyclerItemListener {
        fun itemClickListener()
    }
}
