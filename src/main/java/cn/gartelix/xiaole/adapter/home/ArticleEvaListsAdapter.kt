/*
 * Binds ArticleEvaX comments into rows with avatar, name, time, content and a like checkbox whose
 * text is the like count. When the user taps the checkbox, the row moves its displayed count by
 * one. It then reports the new state, the item and its bound position to the RecyclerItemListener
 * registered through setRecyclerListener. With no listener registered, a tap changes only the
 * display.
 */
package cn.gartelix.xiaole.adapter.home

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.ArticleEvaX

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 文章评论列表
 */
class ArticleEvaListsAdapter(var mContext: Context, var infoList: MutableList<ArticleEvaX>) : BaseQuickAdapter<ArticleEvaX, BaseViewHolder>(R.layout.item_forum_eva_item, infoList) {
    /**
     * Null until setRecyclerListener is called; one listener serves every row.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ArticleEvaX) {
        // Captured at bind time, so the click lambda reports this value rather than the holder's
        // position at click time.
        val lay = helper.layoutPosition
        val imglogo = helper.getView<ImageView>(R.id.iv_forum_detail_eva_hear)
        val cbZan = helper.getView<CheckBox>(R.id.ch_forum_detail_eva_zan)
        KotlinPicassoUtil.loadCircleImager(imglogo, item.userInfo.thumbImg)
        // The label tv_forum_Detail_eva_one shows only when goldComment is exactly 1.
        helper.setGone(R.id.tv_forum_Detail_eva_one, item.goldComment != 1)
                .setText(R.id.tv_forum_detail_eva_name, item.userInfo.nickname)
                .setText(R.id.tv_forum_detail_eva_time, JavaTimeUtil.getStringTimeStamp(item.updateTime))
                .setText(R.id.tv_forum_detail_content, item.commentContent)
                .setText(R.id.ch_forum_detail_eva_zan, item.likeCount.toString())
        // A recycled holder still carries the previous bind's listener when this line runs, and
        // the isPressed guard below keeps that listener from reacting to this programmatic change.
        cbZan.isChecked = item.liked == 1
        cbZan.setOnCheckedChangeListener { _, isChecked ->
            // 只响应用户点击，忽略代码设置的选中状态
            if(!cbZan.isPressed)
                return@setOnCheckedChangeListener
            val yn = isChecked
            // The count is read back from the checkbox's own text, which must parse as an Int. For
            // example, text "12" becomes "13" on check and "11" on uncheck. item.likeCount and
            // item.liked are left unchanged here.
            var count = (KotlinStringUtil.getObjectToStr(cbZan)).toInt()
            count = if (yn) count+1 else count-1
            cbZan.text = count.toString()
            if (listener != null) {
                listener!!.itemClickListener(yn, item, lay)
            }
        }
    }

    /**
     * type carries the new checked state, and position is the layout position from bind time.
     */
    interface RecyclerItemListener {
        fun itemClickListener(type: Boolean, data: ArticleEvaX, position: Int)
    }
}
