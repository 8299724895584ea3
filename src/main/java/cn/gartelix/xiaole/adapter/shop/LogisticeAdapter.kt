/*
 * Draws a vertical tracking timeline in which each LogisticeListVoX becomes one step with a time,
 * status text, connector lines and an icon. Each of these depends on the row's position in
 * infoList. Position 0 is coloured green and every later row grey.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.LogisticeListVoX

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LogisticeAdapter(
        var mContext: Context,
        var infoList: MutableList<LogisticeListVoX>
) : BaseQuickAdapter<LogisticeListVoX, BaseViewHolder>(R.layout.item_logistice_content, infoList) {

    override fun convert(holder: BaseViewHolder, item: LogisticeListVoX) {
        val pos = holder.layoutPosition
        holder.setText(R.id.tv_l_shop_time, item.time)
                .setVisible(R.id.view_l_shop_top, pos != 0)//顶部控件
                .setVisible(R.id.view_l_shop_down, pos != infoList.size - 1)//底部
                .setImageResource(R.id.iv_l_shop_content, if (pos != infoList.size - 1) R.mipmap.ic_logistice_content else R.mipmap.ic_logistice_start)//中间图标
                .setText(R.id.tv_l_shop_content, if (KotlinStringUtil.isEmpty(item.statusTitle)) item.status.toString()
                else item.statusTitle + "\n" + item.status.toString())//内容信息
                .setTextColor(R.id.tv_l_shop_content, mContext.resources.getColor(if (pos != 0) R.color.text_fu_bg else R.color.text_green))
                .setTextColor(R.id.tv_l_shop_time, mContext.resources.getColor(if (pos == 0) R.color.text_green else R.color.text_fu_bg))
    }
}
