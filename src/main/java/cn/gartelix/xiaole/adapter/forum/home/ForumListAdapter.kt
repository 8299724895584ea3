/*
 * Binds each MblogPageX post into a forum list row: avatar, user name, time, content, topic,
 * counts, city, a like checkbox, a thumbnail grid and at most one hot comment. Content, topic and
 * city are hidden when empty. Image taps and user-made like toggles go to a RecyclerItemListener
 * registered through setRecyclerListener, and are dropped while none is set. Because rows are
 * recycled, convert sets the checkbox state and its listener again on each bind. It also creates
 * new nested adapters for the thumbnail and comment lists whenever the post has data for them.
 */
package cn.gartelix.xiaole.adapter.forum.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.ForumEvaHomeAdapter
import cn.gartelix.xiaole.adapter.forum.ForumImagerHomeHsAdapter
import cn.gartelix.xiaole.adapter.forum.ForumImagerHsAdapter
import cn.gartelix.xiaole.vo.forum.HotComment
import cn.gartelix.xiaole.vo.forum.MblogPageX

import com.daldara.yflLibrary.java.JavaUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 类描述：用于论坛列表显示
 *
 */
class ForumListAdapter(
    var mContext: Context,
    var infoList: List<MblogPageX>
) : BaseQuickAdapter<MblogPageX, BaseViewHolder>(
    R.layout.item_forum_list_content,
    infoList
) {

    /**
     * Null until setRecyclerListener is called, and read only when an event fires, so a listener
     * registered later also serves rows that are already bound.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MblogPageX) {
        // Read once at bind time and captured by the like callback, so that callback reports the
        // position the row had when it was bound.
        val position = holder.layoutPosition
        val ivHeader = holder.getView<ImageView>(R.id.iv_forum_item_hear)
        val rlvImg = holder.getView<RecyclerView>(R.id.rlv_forum_item_imgcontent)
        val rlvEva = holder.getView<RecyclerView>(R.id.rlv_forum_item_eva)
        val cbZan = holder.getView<CheckBox>(R.id.cb_forum_item_zan)
        KotlinPicassoUtil.loadCircleImager(ivHeader, item.headImage)
        holder.setText(R.id.tv_forum_item_name, item.userName)
            .setText(R.id.tv_forum_item_time, item.publishTime)
            .setText(R.id.tv_forum_item_content, item.content)
            .setGone(R.id.tv_forum_item_content, KotlinStringUtil.isEmpty(item.content))
            .setText(R.id.tv_forum_item_hot, "# ${item.topicName} #")
            .setGone(R.id.tv_forum_item_hot, KotlinStringUtil.isEmpty(item.topicName))
            .setText(R.id.tv_forum_item_share, item.shareCount.toString())
            .setText(R.id.tv_forum_item_eva, item.commentCount.toString())
            .setText(R.id.cb_forum_item_zan, item.likeCount.toString())
            .setText(R.id.tv_forum_item_location, item.city)
            .setGone(R.id.tv_forum_item_location, KotlinStringUtil.isEmpty(item.city))
            .setGone(R.id.rlv_forum_item_imgcontent, item.attachementList == null || item.attachementList.isEmpty())
        // Only liked == 1 checks the box; 0 or any other value leaves it unchecked. The previous
        // bind's listener is still attached at this point, and its isPressed guard keeps this
        // programmatic change from being reported.
        cbZan.isChecked = item.liked == 1
        cbZan.setOnCheckedChangeListener { _, _ ->
            // only react to changes made by the user, not to setChecked during binding
            if (!cbZan.isPressed) return@setOnCheckedChangeListener
            listener?.itemLickListener(cbZan, item, position)
        }
        // More than one thumbnail gives a full-width three-column grid, so four thumbnails fill
        // two rows. Exactly one gives a single column whose width comes from
        // JavaUtil.dp2px(mContext, 200).
        if (item.thumbAttahcheImageList != null && item.thumbAttahcheImageList.isNotEmpty()) {
            val adapter: BaseQuickAdapter<String, BaseViewHolder>
            if (1 != item.thumbAttahcheImageList.size) {
                adapter = ForumImagerHomeHsAdapter(mContext, item.thumbAttahcheImageList)
                val layoutParams = rlvImg.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                rlvImg.layoutParams = layoutParams
                KotlinRecyclerUtils.setGridManage(mContext, rlvImg, 3, adapter)
            } else {
                adapter = ForumImagerHsAdapter(mContext, item.thumbAttahcheImageList)
                val layoutParams = rlvImg.layoutParams
                layoutParams.width = JavaUtil.dp2px(mContext, 200)
                rlvImg.layoutParams = layoutParams
                KotlinRecyclerUtils.setGridManage(mContext, rlvImg, 1, adapter)
            }
            // The tapped thumbnail's index is passed together with the whole attachementList.
            adapter.setOnItemClickListener { _, _, index ->
                listener?.itemClickListener(item.attachementList, index)
            }
        }
        // The single hot comment is wrapped in a one-element list, so the comment area shows at
        // most one entry. When it is null the area is hidden, so a recycled row cannot keep the
        // previous post's comment.
        val hotComment = item.hotComment
        if (hotComment != null) {
            rlvEva.visibility = View.VISIBLE
            val list = ArrayList<HotComment>()
            list.add(hotComment)
            val adapter = ForumEvaHomeAdapter(mContext, list)
            KotlinRecyclerUtils.setGridManage(mContext,rlvEva,adapter)
        } else {
            rlvEva.visibility = View.GONE
        }
    }

    /**
     * itemClickListener receives image taps; itemLickListener receives like toggles made by the
     * user, with the checkbox, the post and its bound position.
     */
    interface RecyclerItemListener {

        fun itemClickListener(attachementList: List<String>, position: Int)

        fun itemLickListener(cb: CheckBox, data: MblogPageX, index: Int)
    }

}
