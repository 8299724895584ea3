/*
 * Binds SelectRlv items to selectable spec cells. Each cell shows the name as text and uses a
 * green outlined background when check is true and a gray one otherwise.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.SelectRlv

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FundNormsAdapter(var mContext: Context, var infoList: MutableList<SelectRlv>)
    : BaseQuickAdapter<SelectRlv, BaseViewHolder>(R.layout.item_fund_norms, infoList) {

    override fun convert(holder: BaseViewHolder, item: SelectRlv) {
        holder.setText(R.id.tv_fund_norms_number, item.name.toString())
                .setBackgroundResource(R.id.ctl_fund_norms_root, if (item.check) R.drawable.gm_4_line_bg_green else R.drawable.gm_line_gray_4)
    }
}
