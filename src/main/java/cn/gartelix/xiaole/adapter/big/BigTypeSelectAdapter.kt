/*
 * Renders each KeyValue as a group. The group has a title row showing its key and its chosen
 * value, and a nested grid of its value strings driven by a new BigTypeChoiceAdapter. The mShow
 * flag of the group decides whether the grid or a divider line is visible. A tap on the title row
 * goes to itemTopClickListener. A tap on a choice in the grid goes to itemClickListener with the
 * group, the chosen string and the row position.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.KeyValue

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigTypeSelectAdapter(var mContext:Context,var infoList:List<KeyValue>):BaseQuickAdapter<KeyValue,BaseViewHolder>(R.layout.item_big_type_select,infoList) {
     interface RecyclerItemListener{
         fun itemTopClickListener(abt:KeyValue, position:Int);
         fun itemClickListener(abt:KeyValue,value:String,position:Int);
    }

    public fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener=listener
    }
    private var listener:RecyclerItemListener?=null
    override fun convert(holder: BaseViewHolder, item: KeyValue) {
        // The position is read once at bind time, and both click callbacks report this captured
        // value.
        var position=holder.layoutPosition
        var rlv=  holder.getView<RecyclerView>(R.id.rlv_big_type_attr)
        var linearTitle=  holder.getView<LinearLayout>(R.id.ll_big_type_select)
        // When mSelectValue is empty, the chosen-value text is hidden.
        holder.setText(R.id.tv_b_t_s_fu,item.mSelectValue)
                .setText(R.id.tv_b_t_s_title,item.key)
                .setGone(R.id.tv_b_t_s_fu,KotlinStringUtil.isEmpty(item.mSelectValue))
                .setGone(R.id.view_line_tag,item.mShow)
                .setGone(R.id.rlv_big_type_attr,!item.mShow)
        // A new child adapter is built on every bind. It uses the base adapter's context, not
        // mContext.
        var contentAdapter= BigTypeChoiceAdapter(context,item.value)
        // The selection is set before the child adapter is attached, so its first bind already
        // highlights the chosen value.
        contentAdapter.setSelectTag(item.mSelectValue)
        KotlinRecyclerUtils.setGridManage(context,rlv, contentAdapter)
        contentAdapter.setRecyclerListener(object :BigTypeChoiceAdapter.RecyclerItemListener{
            override fun itemClickListener(com: String) {
                listener?.itemClickListener(item,com,position)
            }

        })
        linearTitle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.itemTopClickListener(item,position)
            }
        })
    }
}
