/*
 * Lists recycle categories, each row titled with the category name and holding one CheckBox per
 * child in a FlowLayout. Toggling a CheckBox passes to the listener set by setRecyclerListener the
 * new state, the category, its row position, the child and the child's index. Toggles are ignored
 * while no listener is set.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.RecycleTypeVo

import com.daldara.yflLibrary.view.FlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FastRecyclerAdapter(var mContext: Context, var infoList: MutableList<RecycleTypeVo>) : BaseQuickAdapter<RecycleTypeVo, BaseViewHolder>(R.layout.item_fast_recycler,infoList){
    private  var listener:RecyclerItemListener?=null

    interface RecyclerItemListener{
        fun itemClickListener(b:Boolean, data:RecycleTypeVo, position:Int, children:Children, index:Int)
    }

    fun setRecyclerListener(listener: RecyclerItemListener){
        this.listener=listener
    }
    override fun convert(holder: BaseViewHolder, item: RecycleTypeVo) {
        // The position is captured at bind time, so a later toggle reports the row's position as
        // of its last bind.
        val mP=holder.layoutPosition
        var mFlowLayout=holder.getView<FlowLayout>(R.id.fl_fast_r_content)
        holder.setText(R.id.tv_fast_r_title,item.name)

        var children=item.children
        // Holders are recycled, so old chips are cleared before rebuilding; otherwise a reused row
        // would keep the previous row's tags too, even a row with no children.
        mFlowLayout.removeAllViews()
        if (children.isNullOrEmpty()){
            return
        }
        for (i in children!!.indices){
            var mView=LayoutInflater.from(mContext).inflate(R.layout.item_fast_r_item,null)
            var mCheckBox=mView.findViewById<CheckBox>(R.id.ch_fast_r_tag)
            mCheckBox.text=children[i].name
            // The checked state is restored before the change listener is attached, so setting it
            // from the data fires no callback.
            mCheckBox.isChecked=children[i].check
            mCheckBox.setOnCheckedChangeListener { compoundButton, b ->
                listener?.itemClickListener(b,item,mP,children[i],i)

            }
            mFlowLayout.addView(mView)
        }



    }
}
