/*
 * Shows Baidu suggestion results in the same item_select_address row layout used for points of
 * interest, putting each suggestion's key in the title view and its city in the content view.
 */
package cn.gartelix.xiaole.adapter.dialog

import android.content.Context

import cn.gartelix.xiaole.R

import com.baidu.mapapi.search.sug.SuggestionResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DialogSuggionAddressAdapter(var mContext: Context, var infoList: MutableList<SuggestionResult.SuggestionInfo>) : BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>(R.layout.item_select_address,infoList){
    override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo) {
        helper.setText(R.id.tv_select_address_title,item.key.toString())
            .setText(R.id.tv_select_address_content,item.city.toString())
    }
}
