/*
 * Binds recharge options into selectable cells showing face value and selling price. Each cell's
 * outline reflects its Stock's check flag.
 */
package cn.gartelix.xiaole.adapter.home

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Stock

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 充值金额列表
 */
class RechargeMoneyAdapter(var mContext: Context, var infoList: MutableList<Stock>) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_recharge_money, infoList) {
    override fun convert(helper: BaseViewHolder, item: Stock) {
        // Selection is read only from item.check, so moving the highlight means updating check on
        // the items and rebinding them.
        val checkImage = if (item.check) R.drawable.gm_line_green_4 else R.drawable.gm_line_gray_4
        // quota is shown with 元 appended, and amount is shown with 售 before it and 元 after it.
        helper.setText(R.id.tv_recharge_money_one,item.quota.toString()+"元")
                .setText(R.id.tv_recharge_money_two,"售"+ item.amount.toString() +"元")
                .setBackgroundResource(R.id.ctl_recharge_money_bg, checkImage)

    }

}
