/*
 * Shows each coupon string in an item_water_coupon row and forwards taps on its delete text to the
 * listener given to setRecyclerListener. The callback gets the row position and the adapter's
 * whole data list; with no listener set, taps do nothing.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.widget.TextView

import cn.gartelix.xiaole.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopWaterCouponAdapter(var mContext: Context, var infoList: MutableList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_water_coupon, infoList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val layoutPosition = holder.layoutPosition
        val tvDelete = holder.getView<TextView>(R.id.tv_item_water_coupon_delete)
        holder.setText(R.id.tv_item_water_coupon_number, item)
        // The position is read when the row is bound, so the callback gets the position from that
        // bind.
        tvDelete.setOnClickListener { listener?.itemClickListener(layoutPosition, data) }
    }

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        fun itemClickListener(position: Int, data: MutableList<String>)
    }
}
