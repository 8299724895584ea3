/*
 * Shows the forum home screen as a fixed two-row list: row 0 is a topic header and row 1 holds a
 * nested grid of posts, both read from the current ForumHomeVo. getItemViewType picks the row kind
 * from the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder builds
 * a new child adapter for that row on every bind. Clicks inside either nested list go to the one
 * RecyclerItemListener set through setRecyclerListener. The click lambdas read the listener field
 * only when a click happens, so a listener set after binding still gets clicks, and with none set
 * clicks are dropped.
 */
package cn.gartelix.xiaole.adapter.forum.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.ForumHomeVo
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.Topic

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.view.RoundedCornersTransformation

class ForumHomeAdapter(var mContext: Context, var mData: ForumHomeVo?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for the host. index is the position inside the nested list that produced the
     * event, not the outer row.
     */
    interface RecyclerItemListener {
        fun itemLickListener(cb: CheckBox, data: MblogPageX, index: Int)
        fun itemImagClikclistenre(attachementList: List<String>, position: Int)
        fun itemClickListener(data: MblogPageX, index: Int)
        fun itemTypeClicklistener(data: MblogPageX, index: Int, type: Int)
        fun itemTitleBarClickListener(topic: Topic, index: Int)
    }

    private val mInflater = LayoutInflater.from(mContext)

    private val TITLES_BAR = 1001
    private val LISTCONTENT = 1002
    /**
     * getItemViewType writes this on each call and then returns it, so its value between calls has
     * no use.
     */
    private var GmView = 1001

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Any view type other than the two constants also falls back to the post list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TITLES_BAR) {
            val view = mInflater.inflate(R.layout.item_forum_top_bar, parent, false)
            return TitleBarViewHolde(view)
        }
        if (viewType == LISTCONTENT) {
            val view = mInflater.inflate(R.layout.item_forum_list, parent, false)
            return ListContentViewHolde(view)
        }
        val view = mInflater.inflate(R.layout.item_forum_list, parent, false)
        return ListContentViewHolde(view)
    }

    /**
     * Position 0 is the header. Every other position is the post list, and because of getItemCount
     * that is only position 1.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> {
                GmView = TITLES_BAR
            }
            1 -> {
                GmView = LISTCONTENT
            }
            else -> {
                GmView = LISTCONTENT
            }
        }
        return GmView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleBarViewHolde -> {
                initTitleBar(holder)
            }
            is ListContentViewHolde -> {
                initContent(holder)
            }
        }
    }

    /**
     * Runs for row 1. A null mData, a null post list or an empty list returns early, which leaves
     * whatever adapter the nested RecyclerView already had.
     */
    private fun initContent(holder: ListContentViewHolde) {
        mData?.apply {
            val list = this.mblogPage.list
            list?.apply {
                if (this.isEmpty()) {
                    return
                }
                // A new child adapter is made on every bind, so all the listeners below are
                // attached again each time and none carry over from an earlier bind.
                val mForumOtherAdapter = ForumListAdapter(mContext, list)
                KotlinRecyclerUtils.setGridManage(mContext, holder.rlv, mForumOtherAdapter)
                mForumOtherAdapter.addChildClickViewIds(R.id.tv_forum_item_hot, R.id.tv_forum_item_share, R.id.tv_forum_item_eva)
                // Maps the three action views to type codes 1, 2 and 3. For example, tapping the
                // share view on the third post reports list[2], index 2, type 2.
                mForumOtherAdapter.setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.tv_forum_item_hot -> {
                            listener?.itemTypeClicklistener(list[position], position, 1)
                        }
                        R.id.tv_forum_item_share -> {
                            listener?.itemTypeClicklistener(list[position], position, 2)
                        }
                        R.id.tv_forum_item_eva -> {
                            listener?.itemTypeClicklistener(list[position], position, 3)
                        }
                    }
                }
                // Image taps from the child adapter come in as itemClickListener and go out as
                // itemImagClikclistenre, with the attachment list and position unchanged.
                mForumOtherAdapter.setRecyclerListener(object : ForumListAdapter.RecyclerItemListener {

                    override fun itemLickListener(cb: CheckBox, data: MblogPageX, index: Int) {
                        listener?.itemLickListener(cb, data, index)
                    }

                    override fun itemClickListener(attachementList: List<String>, position: Int) {
                        listener?.itemImagClikclistenre(attachementList, position)
                    }

                })
                mForumOtherAdapter.setOnItemClickListener { adapter, view, position ->
                    listener?.itemClickListener(list[position], position)
                }
            }
        }
    }

    /**
     * Runs for row 0. Topic 0 fills the header and the rest go to a two-column grid. With three
     * topics, the header shows topic 0 and the grid shows topics 1 and 2.
     */
    private fun initTitleBar(holder: TitleBarViewHolde) {
        mData?.apply {
            val topics = this.topics
            topics?.apply {
                if (this.isEmpty()) {
                    return
                }
                val get = get(0)
                KotlinPicassoUtil.loadQuadRangleHalfTypeImager(holder.ivTopLogo, get.topicThumburls, 5, RoundedCornersTransformation.CornerType.TOP)
                holder.mTextTitleOne.text = get.topicName
                // The header click always reports index 0.
                holder.rlHot.setOnClickListener {
                    listener?.itemTitleBarClickListener(get, 0)
                }
                val topicList = arrayListOf<Topic>()
                for (i in indices) {
                    if (i != 0) {
                        topicList.add(get(i))
                    }
                }
                // With only one topic the grid is hidden, though an empty adapter is still
                // attached below.
                if (topicList.isEmpty()) {
                    holder.rlv.visibility = View.GONE
                } else {
                    holder.rlv.visibility = View.VISIBLE
                }
                val mForumHotsAdapter = ForumHotsAdapter(mContext, topicList)
                KotlinRecyclerUtils.setGridManage(mContext, holder.rlv, 2, mForumHotsAdapter)
                // position is the grid position, so topic 1 is reported with index 0, the same
                // index the header topic uses.
                mForumHotsAdapter.setOnItemClickListener { adapter, view, position ->
                    listener?.itemTitleBarClickListener(topicList[position], position)
                }
            }
        }
    }

    inner class TitleBarViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val mTextTitleOne: TextView = view.findViewById<TextView>(R.id.tv_forum_top_title_one)
        val rlHot: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_forum_hot_top)
        val ivTopLogo: ImageView = view.findViewById<ImageView>(R.id.iv_forum_home_top_bg)
        val rlv: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_forum_hots)
    }

    inner class ListContentViewHolde(var view: View) : RecyclerView.ViewHolder(view) {
        val rlv: RecyclerView = view.findViewById<RecyclerView>(R.id.rlv_forum_list)
    }

    /**
     * Rebinds both rows; use this when the topics may have changed.
     */
    fun refreshData(it: ForumHomeVo?) {
        mData = it
        notifyDataSetChanged()
    }

    /**
     * Only row 1 is rebound, so the header keeps showing the old topics even though mData now
     * holds new ones.
     */
    fun refreshDataList(it: ForumHomeVo?) {
        mData = it
        notifyItemChanged(1)
    }

    /**
     * Fixed at two rows even when mData is null; the bind methods then leave both rows unfilled.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
