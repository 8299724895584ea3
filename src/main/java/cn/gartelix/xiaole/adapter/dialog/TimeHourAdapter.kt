/*
 * Binds each SubTimeVo to one time label built as HTML: the date followed by a coloured suffix.
 * Rest days get a 公休 suffix. Other days get the bracketed tag from
 * KotlinTimeUtil.getNewAfaterLastDay. Checked rows get normal-size suffix text and a white
 * background. Unchecked rows get small suffix text and the line_one background.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context
import android.text.Html
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.SubTimeVo

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeHourAdapter(var mContext: Context, var infoList: MutableList<SubTimeVo>) : BaseQuickAdapter<SubTimeVo, BaseViewHolder>(R.layout.item_time_hour,infoList){
    override fun convert(helper: BaseViewHolder, item: SubTimeVo) {
        var mTextView=helper.getView<TextView>(R.id.tv_dialog_time_hour)
        // An empty tag gives an empty suffix rather than an empty pair of brackets; a non-empty
        // tag T becomes "(T)".
        var mTag=if (KotlinStringUtil.isEmpty(KotlinTimeUtil.getNewAfaterLastDay(item.date)))
            ""
        else
            "("+KotlinTimeUtil.getNewAfaterLastDay(item.date)+")"

        if (item.isRest) {
            // check must be non-null here; a null value throws at the !! operator.
            val content: String = if (!item?.check!!) {
                item.date+ "<font  color='#B31717'><small>(公休)</small></font>"
            } else {
                item.date+ "<font  color='#B31717'><normal>(公休)</normal></font>"
            }

            mTextView.text=(Html.fromHtml(content))
        }else{
            var content=if (!item.check!!)
                "${item.date}<font  color='#9CA3AF'><small>$mTag</small></font>"
            else
                "${item.date}<font  color='#0BC467'><normal>$mTag</normal></font>"
            mTextView.text=(Html.fromHtml(content))
        }


        // This text colour applies to the date part, because the font tags above override it only
        // inside the suffix.
        helper.setTextColor(
            R.id.tv_dialog_time_hour,
            mContext.resources.getColor(
                if (item.isRest)
                    R.color.text_rest
                else {
                    if (item.check!!) R.color.text_green else R.color.text_title_color
                }
            )
        )
            .setBackgroundColor(
                R.id.tv_dialog_time_hour,
                mContext.resources.getColor(if (item.check!!) R.color.white else R.color.line_one)
            )

    }
}
