/*
 * Lists order groups, one row per OrderGroup, with the group's top category name as the row title.
 * Each group's items go into a nested grid built by OrderListTwoAdapter, with displayPrice passed
 * through unchanged.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderGroup

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderDetailAdapter(var mContext: Context, var infoList: List<OrderGroup>, var displayPrice: Int)
    : BaseQuickAdapter<OrderGroup, BaseViewHolder>(R.layout.item_order_detail_echo, infoList) {

    override fun convert(holder: BaseViewHolder, item: OrderGroup) {
        val mRecyclerView = holder.getView<RecyclerView>(R.id.tv_item_order_detail_title_content)


        holder.setText(R.id.tv_item_order_detail_title, item.topCategoryName)

        var mList = item.items
        // Groups with null or no items set only the title and clear the nested adapter.
        if (mList == null || mList.isEmpty()) {
            mRecyclerView.adapter = null
            return
        }
        // A new nested adapter is built on each bind, and displayPrice is forwarded unchanged.
        val adapterOrderList = OrderListTwoAdapter(mContext, item.items, displayPrice)
        KotlinRecyclerUtils.setGridManage(mContext, mRecyclerView, adapterOrderList)


    }
}
