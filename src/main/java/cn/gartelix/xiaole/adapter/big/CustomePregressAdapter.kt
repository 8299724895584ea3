/*
 * Draws the LeOrderTrail entries as a vertical timeline. The first row is shown in green, and the
 * connector lines are cut off at both ends. The last row uses the start icon in place of the
 * content icon.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.LeOrderTrail

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CustomePregressAdapter(var mContext: Context,var infoList:List<LeOrderTrail>):BaseQuickAdapter<LeOrderTrail,BaseViewHolder>(R.layout.item_customepregress_content,infoList) {
    override fun convert(holder: BaseViewHolder, item: LeOrderTrail) {
        var position=holder.layoutPosition
        holder.setText(R.id.tv_c_p_time,item.createTime)
                .setVisible(R.id.view_c_p_top, position != 0)
                .setVisible(R.id.view_c_p_down, position != infoList!!.size-1)
                .setImageResource(R.id.iv_c_p_content,if(position != infoList!!.size-1) R.mipmap.ic_logistice_content else R.mipmap.ic_logistice_start)
                .setText(R.id.tv_c_p_content, if(KotlinStringUtil.isEmpty(item.otTitle)) item.otContent.toString() else "${item.otTitle}\n${item.otContent}")
                .setTextColor(R.id.tv_c_p_content, mContext!!.resources.getColor(if(position== 0) R.color.text_green else R.color.text_fu_bg))
                .setTextColor(R.id.tv_c_p_time,  mContext!!.resources.getColor(if(position== 0) R.color.text_green else R.color.text_fu_bg))
    }
}
