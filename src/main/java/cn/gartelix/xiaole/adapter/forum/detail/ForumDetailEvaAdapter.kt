/*
 * Binds each comment in a forum detail list to one row, showing its avatar, name, publish time,
 * like count, like state and content. The content is parsed as HTML, with a reply prefix when the
 * comment answers another user. Taps on the like checkbox go to the listener set through
 * setRecyclerListener, together with the comment and its row position. If no listener is set, taps
 * do nothing.
 */
package cn.gartelix.xiaole.adapter.forum.detail

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.CommentData

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumDetailEvaAdapter(var mContext: Context, var infoList: List<CommentData>) : BaseQuickAdapter<CommentData, BaseViewHolder>(R.layout.item_forum_eva_item, infoList) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, item: CommentData) {
        // The position is read once when the row is bound, and the click lambda below passes that
        // value; it is not read again at tap time.
        val position = holder.layoutPosition
        val eva = holder.getView<ImageView>(R.id.iv_forum_detail_eva_hear)
        val pariseCk = holder.getView<CheckBox>(R.id.ch_forum_detail_eva_zan)
        val content = holder.getView<TextView>(R.id.tv_forum_detail_content)

        KotlinPicassoUtil.loadCircleImager(eva, item.headImg)
        // The gold-comment label is shown only when goldComment is exactly 1, so both 0 and 2 hide
        // it.
        holder.setGone(R.id.tv_forum_Detail_eva_one, item.goldComment != 1)
                .setText(R.id.tv_forum_detail_eva_name, item.nickName)
                .setText(R.id.tv_forum_detail_eva_time,
                        JavaTimeUtil.getStringTimeStamp(item.publishTime))
                .setText(R.id.ch_forum_detail_eva_zan, item.likeNum.toString())
        // On a recycled row, this assignment can fire the listener left from the comment bound
        // there before, and the isPressed check below keeps that from reaching the callback.
        pariseCk.isChecked = item.liked == 1
        val text: Spanned
        if (KotlinStringUtil.isEmpty(item.replyUserName)) {
            text = Html.fromHtml(item.content)
        } else {
            // The reply prefix and name go inside a coloured font tag ahead of the content, so the
            // whole string, content included, is parsed as HTML.
            text = Html.fromHtml("回复<font color='#0BC467'><normal>" + item.replyUserName
                    + ":</normal></font> " + item.content)
        }
        content.text = text
        pariseCk.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to user taps, not to programmatic state changes while binding
            if (!pariseCk.isPressed()) {
                return@setOnCheckedChangeListener
            }
            listener?.itemClickListener(pariseCk, isChecked, item, position)
        }
    }

    interface RecyclerItemListener {
        fun itemClickListener(cb: CheckBox, checked: Boolean, data: CommentData, position: Int)
    }

}
