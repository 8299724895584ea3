/*
 * Draws refund progress as a vertical timeline of RefundProgressVoX steps. Each step shows a time,
 * title, content and the same green icon. The first step's title and content are green and later
 * ones grey. The connector lines above and below the icon are hidden at the ends of infoList.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.view.View

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.RefundProgressVoX

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RefundProgressAdapter(
        var mContext: Context,
        var infoList: MutableList<RefundProgressVoX>
) : BaseQuickAdapter<RefundProgressVoX, BaseViewHolder>(R.layout.item_refund_progress, infoList) {

    override fun convert(holder: BaseViewHolder, item: RefundProgressVoX) {
        val pos = holder.layoutPosition
        val top: View = holder.getView(R.id.view_refund_pro_top)
        val down: View = holder.getView(R.id.view_refund_pro_down)
        holder.setText(R.id.tv_refund_pro_time, item.createTime)
                .setText(R.id.tv_refund_pro_content, item.otContent)//内容
                .setTextColor(R.id.tv_refund_pro_content, mContext.resources.getColor(if (pos != 0) R.color.text_fu_bg else R.color.text_green))//内容颜色
                .setTextColor(R.id.tv_refund_pro_title, mContext.resources.getColor(if (pos == 0) R.color.text_green else R.color.text_fu_bg))//标题颜色
                .setText(R.id.tv_refund_pro_title, item.otTitle)//标题
                .setImageResource(R.id.iv_refund_pro_content, R.drawable.gm_30_green)//图片

        // A single step has no neighbours, so both lines are hidden. Otherwise the first step
        // loses its top line and the last step loses its bottom line.
        if (infoList.size == 1) {//只有一个的时候
            top.visibility = View.INVISIBLE
            down.visibility = View.INVISIBLE
        } else {
            if (pos == 0) {//顶部不显示
                top.visibility = View.INVISIBLE
            }

            if (pos == infoList.size - 1) {//底部不显示
                down.visibility = View.INVISIBLE
            }

        }
    }
}
