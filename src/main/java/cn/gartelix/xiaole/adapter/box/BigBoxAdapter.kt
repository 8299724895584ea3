/*
 * Shows each BigCreateListVo as a titled section whose children are drawn in a grid by a nested
 * BigBoxChildAdapter. Each time an outer row binds, convert builds a fresh child adapter, passes
 * down the current show-sub/add flag, and turns the child's number edits and minus/plus taps into
 * calls on one RecyclerItemListener, adding the parent row position and parent item. mShowSubAdd
 * is read only inside convert, so a change through setShowSubAdd shows only on rows bound
 * afterwards, and callers need to refresh the list for it to appear.
 */
package cn.gartelix.xiaole.adapter.box

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 盒子列表 Adapter
 */
class BigBoxAdapter(var mContext: Context, var infoList: MutableList<BigCreateListVo>) :
    BaseQuickAdapter<BigCreateListVo, BaseViewHolder>(R.layout.item_big_box, infoList) {
    /**
     * One receiver for both kinds of child event; while it is unset, the safe calls below drop
     * every edit and tap.
     */
    private var listener: RecyclerItemListener? = null
    private var mShowSubAdd = false

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * 是否显示编辑
     * @param showSubAdd
     */
    public fun setShowSubAdd(showSubAdd: Boolean) {
        mShowSubAdd = showSubAdd
    }

    override fun convert(holder: BaseViewHolder, item: BigCreateListVo) {
        // Captured at bind time and closed over by both child callbacks, so they report the
        // position from this bind.
        val layoutPosition = holder.layoutPosition

        val rlvBigBoxChild = holder.getView<RecyclerView>(R.id.rlv_big_box_child)

        holder.setText(R.id.tv_big_box_title, item.parentName)
        // A new child adapter is created on every bind of this row, so the listeners set below
        // belong to that instance only.
        val childAdapter = BigBoxChildAdapter(
            context,
            item.childs
        )
        KotlinRecyclerUtils.setGridManage(context, rlvBigBoxChild, childAdapter)
        //子布局点击事件
        childAdapter.addChildClickViewIds(R.id.iv_big_box_child_sub, R.id.iv_big_box_child_add)
        childAdapter.setShowSubAdd(mShowSubAdd)
        childAdapter.setRecyclerListener { index, z_data, number ->
            listener?.itemSelectNumber(
                layoutPosition,
                index,
                item,
                z_data,
                number
            )
        }
        childAdapter.setOnItemChildClickListener { adapter, view, position ->
            //点击事件
            val childItem = item.childs[position]
            when (view.id) {
                // The first argument tells the listener the direction: false here means subtract
                // one, and true in the next branch means add one.
                R.id.iv_big_box_child_sub -> {
                    //减1
                    listener?.itemSubOrAddClickListener(
                        false,
                        item,
                        layoutPosition,
                        childItem,
                        position
                    )
                }
                R.id.iv_big_box_child_add -> {
                    //加1
                    listener?.itemSubOrAddClickListener(
                        true,
                        item,
                        layoutPosition,
                        childItem,
                        position
                    )
                }
            }
        }
    }

    /**
     * 监听
     */
    interface RecyclerItemListener {
        //增加或删除
        fun itemSubOrAddClickListener(
            addOrSub: Boolean,
            data: BigCreateListVo,
            pPosition: Int,
            groupItem: BigCreateChildVo,
            position: Int
        )

        //修改单个数量
        fun itemSelectNumber(
            index: Int,
            zPostion: Int,
            data: BigCreateListVo,
            z_data: BigCreateChildVo,
            number: String
        )


    }
}
