/*
 * Binds X transaction records into rows showing remark, time and amount, with the amount colored
 * by its sign.
 */
package cn.gartelix.xiaole.adapter.home

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.X

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 交易记录
 */
class FundDetailAdapter(var mContext: Context, var infoList: MutableList<X>) : BaseQuickAdapter<X, BaseViewHolder>(R.layout.item_fund_detail, infoList) {
    override fun convert(helper: BaseViewHolder, item: X) {
        // Negative amounts use text_green, while zero and positive amounts use red_one, so -5 is
        // green and 5 is red. The color is resolved through the base adapter's context, not
        // mContext.
        helper.setText(R.id.tv_fund_detail_money_title, item.recordRemark)
                .setText(R.id.tv_fund_detail_money_time, item.recordTime)
                .setText(R.id.tv_fund_detail_money_number, item.recordAmount.toString())
                .setTextColor(R.id.tv_fund_detail_money_number, context.resources.getColor(if (item.recordAmount < 0) R.color.text_green else R.color.red_one))
    }

}
