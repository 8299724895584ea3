/*
 * Binds each RecycleTypeVo into a left-hand category row showing its name. A checked entry gets a
 * white background and a visible indicator image, and an unchecked one gets a transparent
 * background.
 */
package cn.gartelix.xiaole.adapter.home.rcc

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.RecycleTypeVo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecycleTypeLiftAdapter(
    var mContext: Context,
    var infoList: MutableList<RecycleTypeVo>
) : BaseQuickAdapter<RecycleTypeVo, BaseViewHolder>(R.layout.item_recycle_type_lift, infoList) {
    override fun convert(holder: BaseViewHolder, item: RecycleTypeVo) {
        val view = holder.getView<ImageView>(R.id.iv_item_recycle_lift_tag)
        holder.setText(R.id.tv_item_recycle_lift_name, item.name)
            .setBackgroundResource(R.id.ll_recycle_life_tag, if (item.check) R.color.white else R.color.transparent)
        // INVISIBLE rather than GONE keeps the indicator's space, so checked and unchecked rows
        // share one layout.
        view.visibility = if (item.check) View.VISIBLE else View.INVISIBLE
    }
}
