/*
 * Binds each OrderGroup row to its category title and a nested grid run by a fresh
 * OrderFListTwoAdapter over that group's items. It then passes inner events on to one outer
 * RecyclerItemListener. A tap on an inner row's subtract or add icon becomes an
 * itemAddOrSubClickListener call with false or true, and a quantity edit becomes an
 * itemNumberListener call. Each call carries the group, the group's row position, the inner item
 * and the inner position, so the receiver can find the exact entry.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderGroup
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderFListOneAdapter(var mContext: Context, var infoList: MutableList<OrderGroup>) : BaseQuickAdapter<OrderGroup, BaseViewHolder>(R.layout.item_f_list_one_layout, infoList) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: OrderGroup) {
        // This is the outer row position captured at bind time, and every event passed on reports
        // it as pPosition.
        val position = holder.layoutPosition
        val rlv: RecyclerView = holder.getView(R.id.rlv_item_f_list_title_content)
        holder.setText(R.id.tv_item_f_list_title, item.topCategoryName)
        // A group whose items are null or empty gets only its title here, and no inner adapter or
        // listener is attached.
        if (!item.items.isNullOrEmpty()) {
            val orderFListTwoAdapter = OrderFListTwoAdapter(mContext, item.items)
            KotlinRecyclerUtils.setGridManage(mContext, rlv, orderFListTwoAdapter)
            // Child clicks fire only for views registered here, so these two ids must match the
            // ones handled in the when below.
            orderFListTwoAdapter.addChildClickViewIds(R.id.iv_item_r_box_item_sub, R.id.iv_item_r_box_item_add)
            orderFListTwoAdapter.setOnItemChildClickListener { _, view, i ->
                when (view.id) {
                    R.id.iv_item_r_box_item_sub -> {
                        // i is the inner adapter position and indexes the group's own items list;
                        // false marks a subtract, true an add.
                        listener?.itemAddOrSubClickListener(false, item, position, item.items[i], i)
                    }
                    R.id.iv_item_r_box_item_add -> {
                        listener?.itemAddOrSubClickListener(true, item, position, item.items[i], i)
                    }
                }
            }
            orderFListTwoAdapter.setRecyclerListener(object : OrderFListTwoAdapter.RecyclerItemListener {
                override fun itemClickListener(position_l: Int, data: OrderListsItem, number: String) {
                    listener?.itemNumberListener(item, position, data, position_l, number)
                }
            })
        }
    }

    interface RecyclerItemListener {
        fun itemClickListener()
        fun itemAddOrSubClickListener(addOrSub: Boolean, data: OrderGroup, pPosition: Int, groupItem: OrderListsItem, position: Int)
        fun itemNumberListener(data: OrderGroup, pPosition: Int, groupItem: OrderListsItem, position: Int, number: String)
    }
}
