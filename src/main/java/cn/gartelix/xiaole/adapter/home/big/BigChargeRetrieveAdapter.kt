/*
 * Binds each GmBoxGroup to a row holding its title and a grid of child items drawn by
 * BigChargeRetrieveChildAdapter. Each bind builds a fresh child adapter for the group's items and
 * wires its clicks and quantity input back to one RecyclerItemListener. Every callback carries
 * both the child position and the parent row position, so the listener can find the group and the
 * item. The listener is read only when an event fires, so it may be set before or after binding.
 */
package cn.gartelix.xiaole.adapter.home.big

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.box.GmBoxGroup
import cn.gartelix.xiaole.vo.box.GmBoxItem
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigChargeRetrieveAdapter(var mContext: Context, var infoList: List<GmBoxGroup>) :
    BaseQuickAdapter<GmBoxGroup, BaseViewHolder>(R.layout.item_charge_retrieve, infoList) {


    /**
     * Stays null until setRecyclerListener is called; until then every forwarded event is dropped
     * through the safe call.
     */
    private var listener: RecyclerItemListener? = null
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, item: GmBoxGroup) {
        // Captured once per bind, so callbacks report the row position from the last bind, not the
        // position at the time of the click.
        val layoutPosition = holder.layoutPosition
        val rlv = holder.getView<RecyclerView>(R.id.rlv_big_changer_child)

        holder.setText(R.id.tv_big_charge_title, item.topCategoryName)

        // 子 recycler
        val childRecyclerAdapter = BigChargeRetrieveChildAdapter(context, item.items)
        // Rebinding a recycled row swaps in a new child adapter, so the old group's handlers no
        // longer fire for that row.
        KotlinRecyclerUtils.setGridManage(context, rlv, childRecyclerAdapter)
        // Child-view click events fire only for the ids registered here.
        childRecyclerAdapter.addChildClickViewIds(
            R.id.iv_changer_child_select,
            R.id.iv_changer_child_sub,
            R.id.iv_changer_child_add
        )
        childRecyclerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val vo = item.items[position]
            when (view.id) {
                R.id.iv_changer_child_select -> {
                    listener?.itemImgSelectClickListener(vo, position, layoutPosition)
                }
                R.id.iv_changer_child_sub -> {//子项 减少
                    // false means decrease and true means increase; the whole group and the parent
                    // position go along so the listener can update both levels.
                    listener?.itemSubOrAddClickListener(false, item, layoutPosition, vo, position)
                }
                R.id.iv_changer_child_add -> {//子项 增加
                    listener?.itemSubOrAddClickListener(true, item, layoutPosition, vo, position)
                }
            }
        }
        childRecyclerAdapter.setOnItemClickListener { adapter, view, position ->
            val vo = item.items[position]
            listener?.itemClickListener(vo, position, layoutPosition)
        }
        // The child supplies the input view, child position, item and text; this row adds its own
        // position and group.
        childRecyclerAdapter.setRecyclerListener { v, position, data, number ->
            listener?.itemSelectNumber(v, layoutPosition, position, item, data, number)
        }
    }

    interface RecyclerItemListener {

        fun itemImgSelectClickListener(vo: GmBoxItem, childPositon: Int, postion: Int)

        fun itemSubOrAddClickListener(
            addOrSub: Boolean,
            data: GmBoxGroup, // 父 的数据 data
            pPosition: Int,
            groupItem: GmBoxItem,
            position: Int
        )

        // 在子项中输入框输入数量
        fun itemSelectNumber(
            v: View,
            index: Int,
            zPostion: Int,
            data: GmBoxGroup,
            z_data: GmBoxItem,
            number: String
        )

        fun itemClickListener(vo: GmBoxItem, childPositon: Int, postion: Int)
    }
}
