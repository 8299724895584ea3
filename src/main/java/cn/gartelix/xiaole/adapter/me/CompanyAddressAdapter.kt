/*
 * Binds AddressListVo entries to rows of an address selection list. Each row shows the name, phone
 * number, detail address and an optional tag, plus badges and a selection icon. The icons are
 * chosen only from the item's flags, so the caller changes a flag and refreshes the row to update
 * it.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.AddressListVo

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CompanyAddressAdapter(var mContext: Context, var infoList: MutableList<AddressListVo>)
    : BaseQuickAdapter<AddressListVo, BaseViewHolder>(R.layout.item_select_company_address, infoList) {

    override fun convert(holder: BaseViewHolder, item: AddressListVo) {
        holder.let {
            it.setText(R.id.tv_item_select_company_address_name, item.name)
                    .setText(R.id.tv_item_select_company_address_phone, item.phoneNumber)
                    .setGone(R.id.tv_item_select_company_address_default, item.defaultStatus != 1)
                    .setText(R.id.tv_item_select_company_address_tag, item.tag)
                    .setGone(R.id.tv_item_select_company_address_tag, KotlinStringUtil.isEmpty(item.tag))
                    .setText(R.id.tv_item_select_company_address, item.detailAddress)
                    .setGone(R.id.iv_select_company_address_tag,item.addressSource != 1)

                    .setImageResource(R.id.iv_select_company_address, if (item.show) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
                    .setVisible(R.id.iv_select_company_address, item.stance)

        }
    }
}
