/*
 * Binds each SelectRlv to an item_customer_service row, showing its name as the title and a
 * selected or unselected icon chosen by its check flag.
 */
package cn.gartelix.xiaole.adapter.order.big

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.SelectRlv

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CusomerServiceAdapter(var mContext: Context, var infoList: MutableList<SelectRlv>) : BaseQuickAdapter<SelectRlv,
        BaseViewHolder>(R.layout.item_customer_service, infoList) {

    override fun convert(holder: BaseViewHolder, item: SelectRlv) {
        // A null check shows as unselected, because only an exact true picks ic_select_s.
        holder.setText(R.id.tv_c_s_s_title, item.name)
            .setBackgroundResource(
                R.id.iv_c_s_select,
                if (item.check == true) R.mipmap.ic_select_s else R.mipmap.ic_select_n
            )


    }

}
