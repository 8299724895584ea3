/*
 * Binds RechargeMoneyNoteChild records into rows showing the charged account, creation time,
 * amount and status description.
 */
package cn.gartelix.xiaole.adapter.home

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.RechargeMoneyNoteChild

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 充值记录
 */
class RechargeMoneyNoteAdapter(var mContext: Context, var infoList: MutableList<RechargeMoneyNoteChild>) : BaseQuickAdapter<RechargeMoneyNoteChild, BaseViewHolder>(R.layout.item_recharge_money_note, infoList) {

    override fun convert(helper: BaseViewHolder, item: RechargeMoneyNoteChild) {
        // The amount text is KotlinStringUtil.textYMoney joined directly to rechargeAmount with no
        // separator. The status text is statusDesc as delivered, with no mapping in the adapter.
        helper.setText(R.id.tv_r_m_n_title, item.motChargeAccount)
                .setText(R.id.tv_r_m_n_time, item.createTime)
                .setText(R.id.tv_r_m_n_money,KotlinStringUtil.textYMoney+""+ item.rechargeAmount)
                .setText(R.id.tv_r_m_n_stutas, item.statusDesc)

    }
}
