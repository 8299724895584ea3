/*
 * Binds each Children zone into an item_recycle_zone row that holds a title and a nested grid of
 * the zone's own children, built with RecycleOneAdpater. A click in that grid is mapped back to
 * the child at the clicked index and passed to the RecyclerItemListener given to
 * setRecyclerListener.
 */
package cn.gartelix.xiaole.adapter.home.rcc

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Children

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecycleZoneAdapter(var mContext: Context, var infoList: MutableList<Children>) : BaseQuickAdapter<Children, BaseViewHolder>(
    R.layout.item_recycle_zone, infoList
) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Children) {
        var position = holder.layoutPosition
        val rlv_recycle_type_right_zone_content = holder.getView<RecyclerView>(R.id.rlv_recycle_type_right_zone_content)
        val div_line = holder.getView<View>(R.id.view_line_spance)
        // The divider shows only under the last zone in infoList.
        if (position == infoList.size - 1) {
            div_line.visibility = View.VISIBLE
        } else {
            div_line.visibility = View.GONE
        }
        holder.setText(R.id.tv_recycle_right_zone_title, item.name)
        // A new nested adapter is built on every bind, so the click index always points into this
        // zone's item.children.
        if (item.children != null && !item.children.isNullOrEmpty()) {
            val adpater = RecycleOneAdpater(mContext, item.children)
            KotlinRecyclerUtils.setGridManage(mContext, rlv_recycle_type_right_zone_content, 3, adpater)
            adpater.setOnItemClickListener { adapter, view, index ->
                // 2级类目点击
                listener?.itemClickListener(item.children[index])
            }
        } else {
            // Clearing the adapter keeps a reused row from showing the grid of the zone it held
            // before.
            rlv_recycle_type_right_zone_content.adapter = null
        }
    }

    interface RecyclerItemListener {
        // 2级类目点击
        fun itemClickListener(data: Children)
    }
}
