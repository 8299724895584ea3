/*
 * Shows a list of strings as selectable choices and passes the string of any tapped row to the
 * listener set through setRecyclerListener. Each row is styled by comparing it with the name
 * stored by setSelectTag: the matching row gets green text and a green outline, and every other
 * row is gray. setSelectTag only stores the name, so rows that are already bound keep their look
 * until they are bound again.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BigTypeChoiceAdapter(var mContext:Context,var infoList:List<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_big_type_choice,infoList) {
    interface RecyclerItemListener{
        fun itemClickListener(com:String);
    }

    public fun setRecyclerListener(listener:RecyclerItemListener){
        this.listener=listener
    }
    private var listener:RecyclerItemListener?=null
    private var name:String?=""
    public fun setSelectTag(checkName:String?){
        this.name=checkName
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        var tvContent=holder.getView<TextView>(R.id.tv_type_choice_content)
        holder.setText(R.id.tv_type_choice_content,item)
                .itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // If no listener has been set, the tap does nothing.
                        listener?.itemClickListener(item)
                    }
                })
        // An empty or null name means nothing is selected, so every row falls back to the gray
        // style.
        if(KotlinStringUtil.isEmpty(name)){
            tvContent!!.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
            tvContent!!.setBackgroundResource(R.drawable.gm_4_gray)
        }else{
            // This is an exact, case-sensitive match. For example, with the name "A", only the
            // item "A" turns green.
            if(name.equals(item)){
                tvContent!!.setTextColor(mContext.resources.getColor(R.color.text_green))
                tvContent!!.setBackgroundResource(R.drawable.gm_4_line_green)
            }else{
                tvContent!!.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
                tvContent!!.setBackgroundResource(R.drawable.gm_4_gray)
            }
        }
    }
}
