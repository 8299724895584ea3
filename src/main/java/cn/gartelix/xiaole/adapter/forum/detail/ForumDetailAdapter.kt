/*
 * Shows a forum post's detail page as a RecyclerView with exactly two rows. Row 0 is the post
 * header: author, time, text, topic tag, city, read count, image grid and share, comment and like
 * controls. Row 1 holds a nested list of comments. Both rows bind from the shared mData, which
 * refreshData replaces before redrawing every row. User actions are not handled here; they go to
 * the one RecyclerItemListener passed to setRecyclerListener, and while none is set, taps do
 * nothing.
 */
package cn.gartelix.xiaole.adapter.forum.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.ForumImagerHomeHsAdapter
import cn.gartelix.xiaole.adapter.forum.ForumImagerHsAdapter
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.ForumDetailVo

import com.daldara.yflLibrary.java.JavaUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumDetailAdapter(var mContext: Context, var mData: ForumDetailVo?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two view-type ids that getItemViewType returns and onCreateViewHolder matches on.
     */
    private val BannnerView = 1001
    private val ListView = 1002
    private var GmView = BannnerView
    private var mInflater = LayoutInflater.from(mContext)
    private var listener: RecyclerItemListener? = null

    /**
     * Set this before the user can tap anything, since every click handler calls the listener
     * through a null check.
     */
    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Position 0 maps to the header type (1001) and every other position to the list type (1002).
     * Because getItemCount is fixed at 2, only positions 0 and 1 ever occur. GmView is overwritten
     * with the returned value on each call.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                GmView = BannnerView
                GmView
            }
            1 -> {
                GmView = ListView
                GmView
            }
            else -> {
                GmView = ListView
                GmView
            }
        }
    }

    interface RecyclerItemListener {
        /**
         * 监听某个item某个点击事件
         *
         * @param data     图片列表
         * @param position 点击位置
         */
        fun itemClickListener(data: List<String>, position: Int)

        /**
         * 监听赞
         *
         * @param cb       点赞控件
         * @param b        是否选中
         * @param data     评论
         * @param position 点击位置
         */
        fun itemZanClickListener(cb: CheckBox, b: Boolean, data: CommentData, position: Int)

        /**
         * 监听热门话题
         *
         * @param data 帖子详情
         */
        fun itemHotItemListener(data: ForumDetailVo)

        /**
         * 监听顶部点击进行的操作分享、评论、点赞
         *
         * @param type 0分享，1评论，2点赞
         * @param data 帖子详情
         * @param cb   点赞控件，仅点赞时传入
         */
        fun itemTopClickListener(type: Int, data: ForumDetailVo, cb: CheckBox?)


        /**
         * 监听评论消息是点击
         *
         * @param commentData 评论
         * @param view        点击的控件
         * @param position    点击位置
         */
        fun itemResponseEvaluationListener(commentData: CommentData, view: View, position: Int)

        /**
         * 监听删除
         *
         * @param commentData 评论
         * @param position    点击位置
         */
        fun itemDeleteEvaluationListener(commentData: CommentData, position: Int)
    }


    /**
     * Any type other than 1001, including an unknown one, gets the comment-list layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BannnerView) {
            val view = mInflater.inflate(R.layout.item_forum_top, parent, false)
            ForumDetailTopViewHolde(view)
        } else if (viewType == ListView) {
            val view = mInflater.inflate(R.layout.item_forum_content, parent, false)
            ForumDetailEvasViewHolde(view)
        } else {
            val view = mInflater.inflate(R.layout.item_forum_content, parent, false)
            ForumDetailEvasViewHolde(view)
        }
    }

    /**
     * The bind path is chosen by the holder's class, not by the position, so it stays in step with
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ForumDetailTopViewHolde) {
            initForumTop(holder)
        } else {
            if (holder is ForumDetailEvasViewHolde) {
                initForumEvas(holder)
            }
        }
    }

    /**
     * 初始化头诶Item
     */
    private fun initForumTop(h: ForumDetailTopViewHolde) {
        // When mData is null nothing is bound, and the header keeps whatever its views already
        // showed.
        mData?.apply {
            KotlinPicassoUtil.loadCircleImager(h.ivHear, headImage)
            h.tvName.text = userName
            h.tvTime.text = publishTime
            h.tvContent.text = content
            h.tvHot.text = "# $topicName #"
            // Each handler passes this@apply, the ForumDetailVo that was current at bind time.
            // After refreshData, the next bind attaches new handlers.
            h.tvHot.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.itemHotItemListener(this@apply)
                }
            })
            h.mTvShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.itemTopClickListener(0, this@apply, null)
                }
            })
            h.mTvEva.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.itemTopClickListener(1, this@apply, null)
                }
            })
            // Type 2 is the only case that passes the CheckBox, so the listener can read or change
            // its checked state.
            h.mCheckBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.itemTopClickListener(2, this@apply, h.mCheckBox)
                }
            })
            // Visibility of the topic, content and city views is set by the library helper from
            // the matching field's value.
            KotlinStringUtil.setVinOrGone(h.tvHot, topicName)
            KotlinStringUtil.setVinOrGone(h.tvContent, content)
            h.tvLocation.text = city
            KotlinStringUtil.setVinOrGone(h.tvLocation, city)
            // A readCount of 12 is shown as "12人想要".
            h.tvLookNumber.text = "${readCount}人想要"
            // With one thumbnail, the grid has one column and is narrowed to 200dp. Any other
            // count uses three columns; for example, 5 thumbnails fill two rows of 3 and 2. A null
            // or empty list skips the grid setup entirely.
            if (!thumbAttahcheImageList.isNullOrEmpty()) {
                val adapter: BaseQuickAdapter<String, BaseViewHolder>
                if (thumbAttahcheImageList.size != 1) {
                    adapter = ForumImagerHomeHsAdapter(mContext, thumbAttahcheImageList)
                    KotlinRecyclerUtils.setGridManage(mContext, h.rlvImg, 3, adapter)
                } else {
                    adapter = ForumImagerHsAdapter(mContext, thumbAttahcheImageList)
                    val layoutParams = h.rlvImg.layoutParams
                    layoutParams.width = JavaUtil.dp2px(mContext, 200)
                    h.rlvImg.layoutParams = layoutParams
                    KotlinRecyclerUtils.setGridManage(mContext, h.rlvImg, 1, adapter)
                }
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // The index i comes from the thumbnail grid, but the list passed on is
                        // attachementList. The listener therefore gets the full list together with
                        // the tapped position.
                        listener?.itemClickListener(attachementList, i)
                    }
                })
            }
        }
    }

    /**
     * 初始化刷新评论的列表
     */
    private fun initForumEvas(h: ForumDetailEvasViewHolde) {
        mData?.apply {
            // The return inside this block leaves initForumEvas itself, because let and apply are
            // inline. An empty comment list therefore leaves row 1 without a nested adapter.
            commentPage.list?.let {
                if (it.isNullOrEmpty()) {
                    return
                }
                // A new comment adapter is built on every bind of row 1, so refreshData always
                // shows the latest commentPage.list.
                val adapter = ForumDetailEvaAdapter(mContext, it)
                KotlinRecyclerUtils.setGridManage(mContext, h.rlv, adapter)
                // Only ids registered here are delivered to setOnItemChildClickListener below.
                adapter.addChildClickViewIds(R.id.tv_forum_detail_content)
                // Like toggles from the nested adapter are forwarded unchanged to the outer
                // listener.
                adapter.setRecyclerListener(object : ForumDetailEvaAdapter.RecyclerItemListener {
                    override fun itemClickListener(cb: CheckBox, b: Boolean, data: CommentData, position: Int) {
                        listener?.itemZanClickListener(cb, b, data, position)
                    }
                })
                //监听消息回复
                adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, i: Int) {
                        if (view.id == R.id.tv_forum_detail_content) {
                            // The comment at index i is cast to CommentData. The index is its
                            // position within commentPage.list.
                            listener?.itemResponseEvaluationListener(it[i] as CommentData, view, i)
                        }
                    }
                })
                //监听消息删除
                adapter.setOnItemLongClickListener(object : OnItemLongClickListener {
                    override fun onItemLongClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, i: Int): Boolean {
                        listener?.itemDeleteEvaluationListener(it[i] as CommentData, i)
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true
                    }
                })
            }
        }
    }

    /**
     * Replaces the post data and rebinds both rows, which rebuilds the image and comment adapters
     * and reattaches every click handler.
     */
    fun refreshData(mDetailData: ForumDetailVo?) {
        mData = mDetailData
        notifyDataSetChanged()
    }


    /**
     * The count is always two rows, even when mData is null or has no comments.
     */
    override fun getItemCount(): Int = 2

    /**
     * Looks up the header row's views once per inflated item_forum_top layout. initForumTop reuses
     * them on every bind.
     */
    inner class ForumDetailTopViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val ivHear: ImageView = view.findViewById(R.id.iv_item_forum_detail_logo)
        val tvName: TextView = view.findViewById(R.id.tv_item_forum_detail_title)
        val tvTime: TextView = view.findViewById(R.id.tv_item_forum_detail_time)
        val tvContent: TextView = view.findViewById(R.id.tv_item_forum_detail_content)
        val rlvImg: RecyclerView = view.findViewById(R.id.rlv_item_forum_detail_content)
        val tvHot: TextView = view.findViewById(R.id.tv_item_forum_detail_theme)
        val tvLookNumber: TextView = view.findViewById(R.id.tv_item_forum_detail_looknumber)
        val tvLocation: TextView = view.findViewById(R.id.tv_item_forum_detail_address)
        val mTvShare: TextView = view.findViewById(R.id.tv_item_forum_detail_share)
        val mTvEva: TextView = view.findViewById(R.id.tv_item_forum_detail_eva)
        val mCheckBox: CheckBox = view.findViewById(R.id.cb_item_forum_detail_zan)
    }

    /**
     * Holds only the RecyclerView that hosts the nested comment adapter.
     */
    inner class ForumDetailEvasViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val rlv: RecyclerView = view.findViewById(R.id.rlv_forum_detail_eva_content)
    }
}
