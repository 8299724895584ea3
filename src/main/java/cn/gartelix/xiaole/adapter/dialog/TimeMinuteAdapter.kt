/*
 * Shows each minute Item as a label. Rest items get 公休 appended and the rest colour, and other
 * items turn green when checked. iv_select_time_full is gone when the item rests or its enable
 * flag equals 1.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Item

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeMinuteAdapter(var mContext: Context, var infoList: MutableList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_time_minute,infoList){

    override fun convert(holder: BaseViewHolder, item: Item) {
        // rest must be non-null; enable is read only when rest is not 1, and a null enable then
        // throws.
        val isUnEnable = item.rest!! == 1|| item.enable!! == 1
        holder.setText(R.id.tv_dailog_time_minute,if (item?.rest!! == 1) item.title+("(公休)") else item.title)
                .setTextColor(
                    R.id.tv_dailog_time_minute,
                    mContext.resources.getColor(
                        if (item?.rest!! == 1)
                            R.color.text_rest
                        else {
                            if (item?.check!!) R.color.text_green else R.color.text_title_color
                        }
                    )
                )
                .setGone(R.id.iv_select_time_full, isUnEnable)
    }
}
