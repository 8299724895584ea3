/*
 * Binds a list of Group objects into rows, each showing a title and an inner grid of GroupItem
 * entries served by a new BoxItemAdapter. Taps inside the inner grid become calls on a single
 * RecyclerItemListener, which receives the outer row position, the group, the tapped item and its
 * inner position. The listener is set through setRecyclerListener; until then, every tap is
 * dropped by the safe calls.
 */
package cn.gartelix.xiaole.adapter.box

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BoxHomeAdapter(var mContext : Context, var infoList : List<Group>) : BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_r_box_home, infoList){

    internal var listener : RecyclerItemListener? = null

    /**
     * In these callbacks, pPosition and index hold the outer row position, while position and
     * zPostion hold the position inside that row's grid.
     */
    interface RecyclerItemListener {
        fun itemClickListener(pPosition : Int, groupItem : GroupItem, position : Int)

        fun itemSelectItem(data : Group, pPosition: Int, groupItem : GroupItem, position: Int)
        fun itemSelectNumber(v: View,index: Int, zPostion: Int, data : Group, z_data : GroupItem, number: String)
        fun itemAddOrSubClickListener(addOrSub: Boolean,data : Group, pPosition : Int, groupItem : GroupItem, position: Int)
    }

    fun setRecyclerListener(listener : RecyclerItemListener){
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, item: Group) {
        // This is read once per bind, so every handler set up below reports the row position as it
        // was when the row was bound.
        val index = holder.layoutPosition

        val rlv = holder.getView<RecyclerView>(R.id.rlv_item_r_box_content)

        holder.setText(R.id.tv_r_box_home_title, item.topCategoryName)
        // Groups without child items get no inner list
        if (item.items.isNullOrEmpty()) {
            // Clearing the adapter stops a recycled row from still showing the grid of the group
            // it held before.
            rlv.adapter = null
            return
        }
        val itemAdapter = BoxItemAdapter(context, item.items)
        KotlinRecyclerUtils.setGridManage(context, rlv, itemAdapter)

        // Only these three views reach the child click handler, which maps sub to false and add to
        // true.
        itemAdapter.addChildClickViewIds(R.id.iv_item_r_box_item_sub, R.id.iv_item_r_box_item_add, R.id.iv_item_box_item_select)
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_item_r_box_item_sub ->{
                    listener?.itemAddOrSubClickListener(false, item, index, item.items[position], position)
                }
                R.id.iv_item_r_box_item_add ->{
                    listener?.itemAddOrSubClickListener(true, item, index, item.items[position], position)
                }
                R.id.iv_item_box_item_select -> {
                    listener?.let {
                        it.itemSelectItem(item, index, item.items[position], position)
                    }
                }
            }
        }

        itemAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.let {
                it.itemClickListener(index, item.items[position], position)
            }
        }

        // This forwards the inner adapter's number callback, adding the outer row index and the
        // group.
        itemAdapter.setRecyclerListener(object : BoxItemAdapter.RecyclerItemListener{
            override fun itemClickListener(v: View, z_postion: Int, zdata: GroupItem, number: String) {
                listener?.let {
                    it.itemSelectNumber(v, index, z_postion,item, zdata, number)
                }
            }
        })
    }
}
