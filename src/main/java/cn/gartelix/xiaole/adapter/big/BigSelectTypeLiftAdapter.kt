/*
 * Adapter for a column of Menu entries. A checked entry gets a white background and a visible tag
 * image. An unchecked entry gets a transparent background and a hidden tag.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.Menu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//类型列表左侧栏

class BigSelectTypeLiftAdapter(var mContext: Context, var infoList: MutableList<Menu>) : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.item_recycle_type_lift, infoList) {
    override fun convert(holder: BaseViewHolder, item: Menu) {
        val iv = holder.getView<ImageView>(R.id.iv_item_recycle_lift_tag)
        holder.setText(R.id.tv_item_recycle_lift_name,item.text)
                .setBackgroundResource(R.id.ll_recycle_life_tag,if(item.check) R.color.white else R.color.transparent)
        // INVISIBLE keeps the tag's space, so names stay aligned whether the entry is checked or
        // not.
        iv.visibility = if(item.check) View.VISIBLE else View.INVISIBLE

    }
}
