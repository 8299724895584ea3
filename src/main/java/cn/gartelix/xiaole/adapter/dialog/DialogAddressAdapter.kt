/*
 * Binds each Baidu map PoiInfo to one item_select_address row: the point's name fills the title
 * view and its address fills the content view, both converted to strings first.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context

import cn.gartelix.xiaole.R

import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DialogAddressAdapter(var mContext: Context, var infoList:MutableList<PoiInfo>) : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_select_address,infoList){
    override fun convert(helper: BaseViewHolder, item: PoiInfo) {
        helper.setText(R.id.tv_select_address_title,item.name.toString())
            .setText(R.id.tv_select_address_content,item.address.toString())
    }
}
