/*
 * Binds each message to a row that shows its title, its content, its update time formatted by
 * JavaTimeUtil, and an icon whose image marks whether the message has been read.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.MsgLists
import com.daldara.yflLibrary.java.JavaTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *@Describe: 描述 消息
 */

class MsgAdapter(
    var mContext: Context,
    var infoList: MutableList<MsgLists>
) : BaseQuickAdapter<MsgLists, BaseViewHolder>(R.layout.item_msg, infoList) {
    override fun convert(holder: BaseViewHolder, item: MsgLists) {
        holder.setText(R.id.tv_item_msg_tag, item.messageTitle)
        // A readed value of 0 picks ic_msg_logo_s, and every other value picks ic_msg_logo_n, so
        // only 0 counts as unread here.
        holder.setImageResource(
            R.id.iv_item_msg_logo,
            if (item.readed == 0) R.mipmap.ic_msg_logo_s else R.mipmap.ic_msg_logo_n
        )
        holder.setText(R.id.tv_item_msg_time, JavaTimeUtil.getYMDT(item.updateTime))
            .setText(R.id.tv_item_msg_content, item.messageContent)
    }
}
