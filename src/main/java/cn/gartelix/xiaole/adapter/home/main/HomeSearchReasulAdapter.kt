/*
 * Binds each HomeSearchVo into a search-result row, putting text into the title view and tips into
 * the tag view of item_home_search_result.
 */
package cn.gartelix.xiaole.adapter.home.main

import android.content.Context
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.HomeSearchVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 首页搜索类型结果
 */
class HomeSearchReasulAdapter(var mContext: Context, var infoList: MutableList<HomeSearchVo>) : BaseQuickAdapter<HomeSearchVo, BaseViewHolder>(R.layout.item_home_search_result, infoList) {
    override fun convert(holder: BaseViewHolder, item: HomeSearchVo) {
        holder.setText(R.id.tv_home_search_reuslt_title, item.text).setText(R.id.tv_home_search_reuslt_tag, item.tips)
    }
}
