/*
 * Shows attribute groups, each with a header holding the group name and its chosen value, plus a
 * grid of value chips built from TypeChoiceAdapter. The grid is shown only when the group's check
 * flag is true, and a divider takes its place otherwise. A header tap reports the group to
 * itemTopClickListener. A chip tap first calls setCheckName on the host TypeSelectActivity and
 * then reports to itemClickListener, so the hosting context must be that activity.
 */
package cn.gartelix.xiaole.adapter.home.selectType

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.ui.home.TypeSelectActivity
import cn.gartelix.xiaole.vo.home.Attribute
import cn.gartelix.xiaole.vo.home.AttributeValueEntity

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TypeSelectAdapter(var mContext: Context, var infoList: List<Attribute>) :
    BaseQuickAdapter<Attribute, BaseViewHolder>(
        R.layout.item_type_select, infoList
    ) {
    var listener: RecyclerItemListener? = null
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        fun itemClickListener(position: Int, abt: Attribute?)
        fun itemTopClickListener(abt: Attribute?, position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: Attribute) {
        // The position is captured at bind time, and both click handlers report this value, not
        // the row's position at the moment of the tap.
        val position = holder.layoutPosition
        val recyclerView = holder.getView<RecyclerView>(R.id.rlv_select_type)
        val tvName = holder.getView<TextView>(R.id.tv_type_select_tag_name)
        val topLayout = holder.getView<LinearLayout>(R.id.ll_type_select)
        val viewLine = holder.getView<View>(R.id.type_select_view_line)
        holder.setText(R.id.tv_type_select_tag, item.name)
            .setText(R.id.tv_type_select_tag_name, item.checkName)
        topLayout.setOnClickListener {
            listener?.itemTopClickListener(item,position)
        }
        // The chosen value under the header stays hidden until a value has been picked.
        if (KotlinStringUtil.isEmpty(item.checkName)) {
            tvName.visibility = View.GONE
        } else {
            tvName.visibility = View.VISIBLE
        }
        // A given check state shows exactly one of the grid or the divider line.
        recyclerView.visibility = if (item.check) View.VISIBLE else View.GONE
        viewLine.visibility = if (item.check) View.GONE else View.VISIBLE
        // A group whose value list is null or empty gets no nested adapter on this bind.
        if (item.attributeValueEntityList != null && item.attributeValueEntityList.isNotEmpty()) {
            var choiceAdapter: TypeChoiceAdapter? = null
            // A fresh child adapter is built on every bind, so which chip is highlighted comes
            // only from item.checkName.
            choiceAdapter =
                TypeChoiceAdapter(
                    mContext,
                    item.attributeValueEntityList
                )
            KotlinRecyclerUtils.setGridManage(mContext, recyclerView, choiceAdapter)
            choiceAdapter.setSelectTag(item.checkName)
            choiceAdapter.setRecyclerListener(object :
                TypeChoiceAdapter.RecyclerItemListener {
                override fun itemClickListener(datas: AttributeValueEntity) {
                    // If no outer listener is set, a chip tap neither updates the activity nor
                    // reports anything.
                    if (listener != null) {
                        // the hosting context is expected to be the type selection screen
                        (mContext as TypeSelectActivity).setCheckName(datas.value,position)
                        // The activity is updated before the outer listener is told which group
                        // changed.
                        listener?.itemClickListener(position,item)
                    }
                }
            })
        }
    }
}
