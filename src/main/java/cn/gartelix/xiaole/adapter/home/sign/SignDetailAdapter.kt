/*
 * Binds each X record of the sign-in detail list to one row showing its remark, time and amount.
 * The amount's colour shows whether it is negative.
 */
package cn.gartelix.xiaole.adapter.home.sign

import android.content.Context
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.X
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 签到详情
 */
class SignDetailAdapter(var mContext: Context , var infoList: List<X>):
        BaseQuickAdapter<X, BaseViewHolder>(R.layout.item_sign_detail , infoList) {
    /**
     * recordAmount is cut to an Int before display, so 3.7 shows as "3" and -5.0 as "-5". A
     * negative amount is coloured text_green and zero or more is red_one. The colour is read
     * through the adapter's own context property, not mContext.
     */
    override fun convert(holder: BaseViewHolder, item: X) {
        // 标题
        holder.setText(R.id.tv_sign_detail_title, item.recordRemark)

        // 时间
                .setText(R.id.tv_sign_detail_time, item.recordTime)

        // 数字
                .setText(R.id.tv_sign_detail_number, item.recordAmount.toInt().toString())

        // 数字颜色
        holder.setTextColor(R.id.tv_sign_detail_number,
                context.resources.getColor(if (item.recordAmount < 0) R.color.text_green else R.color.red_one))
    }
}
