/*
 * Renders each Group as a titled row holding a nested grid of its GroupItems, with a new
 * CreateFBoxItemAdapter made on every bind. Add and subtract taps and number entries from that
 * grid go to the one RecyclerItemListener given through setRecyclerListener, tagged with the
 * group, its layout position and the item index.
 */
package cn.gartelix.xiaole.adapter.order.f_box

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CreateFBoxAdapter(var mContext: Context, var infoList: MutableList<Group>) : BaseQuickAdapter<Group,
        BaseViewHolder>(R.layout.item_create_f_box, infoList) {

    /**
     * Null until setRecyclerListener runs; every forward uses a safe call, so events are dropped
     * while it is unset.
     */
    private var listener: RecyclerItemListener? = null

    /**
     * 设置事件监听
     * @param listener
     */
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Group) {
        // Read once per bind and captured by the handlers below, so it is the position at bind
        // time.
        val group = holder.layoutPosition
        val rlvOrderFBoxContent = holder.getView<RecyclerView>(R.id.rlv_order_f_box_content)
        holder.setText(R.id.tv_create_f_box_title, item.topCategoryName)
        // A group with null or empty items stops here after its title is set and its nested list is
        // cleared, so no nested adapter or click handling is attached.
        val topCategoryName = when (item.items) {
            null, emptyList<GroupItem>() -> {
                rlvOrderFBoxContent.adapter = null
                return
            }
            else -> item.items
        }
        // The nested adapter works on a copy of the items, while the handlers below index
        // item.items; both lists keep the same order.
        val adapter = CreateFBoxItemAdapter(mContext, topCategoryName!!.toMutableList())
        KotlinRecyclerUtils.setGridManage(mContext, rlvOrderFBoxContent, adapter)
        adapter.addChildClickViewIds(R.id.iv_item_r_box_item_sub, R.id.iv_item_r_box_item_add)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Add passes addOrSub as true, and sub below passes false.
                R.id.iv_item_r_box_item_add -> {
                    listener?.itemAddOrSubClickListener(
                        true,
                        item,
                        group,
                        item.items!![position],
                        position
                    )
                }
                R.id.iv_item_r_box_item_sub -> {
                    listener?.itemAddOrSubClickListener(
                        false,
                        item,
                        group,
                        item.items!![position],
                        position
                    )
                }
            }
        }
        adapter.setRecyclerListener(object : CreateFBoxItemAdapter.RecyclerItemListener {
            override fun itemClickListener(position: Int, zdata: GroupItem, number: String) {
                // The number arrives as text and is turned into an Int here; toInt throws
                // NumberFormatException on non-numeric input.
                listener?.itemNumberListener(
                    item,
                    group,
                    zdata,
                    position,
                    number.toInt()
                )
            }
        })

    }

    /**
     * pPosition is the group's layout position; position is the item's index within that group.
     */
    interface RecyclerItemListener {
        fun itemAddOrSubClickListener(addOrSub: Boolean, data: Group, pPosition: Int, groupItem: GroupItem, position: Int)
        fun itemNumberListener(data: Group, pPosition: Int, groupItem: GroupItem, position: Int, number: Int)
    }
}
