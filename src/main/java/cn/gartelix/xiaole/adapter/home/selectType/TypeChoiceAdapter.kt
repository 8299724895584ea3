/*
 * Lists one attribute's values as tappable chips and forwards the tapped value to a listener. The
 * chip whose value equals the string passed to setSelectTag gets green text and a green outline,
 * and every other chip is drawn gray. That string is read only while rows bind, so it has to be
 * set before binding, or the rows rebound, for the highlight to change.
 */
package cn.gartelix.xiaole.adapter.home.selectType

import android.content.Context
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.AttributeValueEntity

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TypeChoiceAdapter(var mContext: Context, var infoList: List<AttributeValueEntity>) :
    BaseQuickAdapter<AttributeValueEntity, BaseViewHolder>(
        R.layout.item_type_choice, infoList
    ) {
    var listener: RecyclerItemListener? = null
    /**
     * The value to highlight; null or empty leaves every chip gray.
     */
    private var name: String? = ""
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    fun setSelectTag(checkName: String?) {
        name = checkName
    }

    interface RecyclerItemListener {
        fun itemClickListener(data: AttributeValueEntity)
    }

    /**
     * Both gray branches reset the style because row views are recycled, so a reused view could
     * otherwise keep the green of another value. For example, with name "Red" and values "Red" and
     * "Blue", only "Red" turns green.
     */
    override fun convert(holder: BaseViewHolder, item: AttributeValueEntity) {
        val tvName = holder.getView<TextView>(R.id.tv_type_choice_content)
        holder.setText(R.id.tv_type_choice_content, item.value)
            .itemView.setOnClickListener {
                // With no listener set, a tap does nothing.
                listener?.itemClickListener(item)
            }
        if (!KotlinStringUtil.isEmpty(name)) {
            if (name == item.value) {
                tvName.setTextColor(mContext.resources.getColor(R.color.text_green))
                tvName.setBackgroundResource(R.drawable.gm_4_line_green)
            } else {
                tvName.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
                tvName.setBackgroundResource(R.drawable.gm_4_gray)
            }
        } else {
            tvName.setTextColor(mContext.resources.getColor(R.color.text_main_bg))
            tvName.setBackgroundResource(R.drawable.gm_4_gray)
        }
    }
}
