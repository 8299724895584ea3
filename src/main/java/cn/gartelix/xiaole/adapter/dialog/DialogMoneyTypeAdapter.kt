/*
 * Shows withdrawal methods as rows: each row loads the bank icon through KotlinPicassoUtil, shows
 * the card label, and shows the select icon only while the item is checked.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.WithDrawMoneyTypeVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DialogMoneyTypeAdapter(var mContext: Context, var infoList:MutableList<WithDrawMoneyTypeVo>) : BaseQuickAdapter<WithDrawMoneyTypeVo, BaseViewHolder>(R.layout.item_money_type,infoList){
    override fun convert(helper: BaseViewHolder, item: WithDrawMoneyTypeVo) {
        KotlinPicassoUtil.loadImager(helper.getView<ImageView>(R.id.iv_dialog_money_type_logo),
            item.bankIcon)
        // A withdrawMethod of -1 turns the row into an add entry, where tv_money_type_add shows
        // and the method layout and its divider line are hidden; any other value does the reverse.
        helper.setText(R.id.tv_dialog_money_type_content,item.bankCardLabel)
            .setGone(R.id.tv_money_type_add, item.withdrawMethod != -1)
                .setGone(R.id.ctl_money_type, item.withdrawMethod == -1)
                .setGone(R.id.view_money_type_line, item.withdrawMethod == -1)
                .setVisible(R.id.iv_dialog_money_type_select,item.check)
    }
}
