/*
 * A two-row RecyclerView adapter for a user's forum page. Row 0 shows the profile header (avatar,
 * nickname, brief) from MyForumVo. Row 1 holds a nested grid RecyclerView of the user's posts, or
 * an empty-state image. getItemViewType maps the position to a type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches on the holder class to initMyTop or
 * initMyContent. Clicks from the nested MyForumItemAdapter are forwarded to the one
 * RecyclerItemListener given to setRecyclerListener, and refreshData swaps mData and rebinds both
 * rows.
 */
package cn.gartelix.xiaole.adapter.forum.myForum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.MblogPageX
import cn.gartelix.xiaole.vo.forum.MyForumVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener

class MyForumAdapter(var mContext: Context,var mData: MyForumVo?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 我的论坛
     */
    private val FORUMTME:Int=1001
    /**
     * 我的论坛list
     */
    private val LISTCONTENT:Int=1002
    private var GmView:Int=FORUMTME
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Nullable, and every forwarding call uses ?., so events that arrive before
     * setRecyclerListener is called are dropped without error.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener :RecyclerItemListener){
        this.listener=listener
    }

    // 自定义一个回调接口来实现Click和LongClick事件
    interface RecyclerItemListener {
        fun itemTextClickListener(mblogPageX: MblogPageX,position: Int)
        fun itemClickListener(attachementList: List<String>,position: Int)
        fun longClickListener(view: View,  mblogPageX: MblogPageX,position: Int)
        /**
         * Raised when the empty-state image is tapped, so the host can reload and then call
         * refreshData.
         */
        fun LoadRefreshData()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            FORUMTME ->{
                var view : View =mInflater.inflate(R.layout.item_my_forum_top, parent, false)
                return myforumtop(view)
            }
            LISTCONTENT->{
                var view : View =mInflater.inflate(R.layout.item_my_forum_list, parent, false)
                return myforumcontent(view)
            }
        }
        // Any viewType other than the two constants falls through to the list layout, so this
        // method always returns a holder.
        var view : View =mInflater.inflate(R.layout.item_my_forum_list, parent, false)
        return myforumcontent(view)
    }

    override fun getItemCount(): Int {
        // Fixed at two whatever mData holds. The header row and the list row exist even when mData
        // is null, and then both bind nothing from it.
        return 2
    }

    /**
     * Example: position 0 returns FORUMTME (1001), and position 1 or any other position returns
     * LISTCONTENT (1002).
     */
    override fun getItemViewType(position: Int): Int {
        when(position){
            0 ->{
                GmView=FORUMTME
                return FORUMTME
            }
        }
        GmView=LISTCONTENT
        return LISTCONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if ( holder is myforumtop){
            initMyTop(holder)
        }else  if (holder is myforumcontent){
            initMyContent(holder)
        }
    }

    /**
     * 个人信息开始赋值
     */
    private fun initMyTop(h: myforumtop) {
        mData?.let {
            KotlinPicassoUtil.loadCircleImager(h.ivHear, it.headImg)
            h.tvName.text = it.nickName
            h.tvQian.text = it.brief
        }
    }


    /**
     * 我的论坛list
     */
    private fun initMyContent(h: myforumcontent) {
        // Set before the null check on mData, so the empty image can still request a reload when
        // no data has arrived.
        h.ivEmpty.setOnClickListener (object : View.OnClickListener{
            override fun onClick(view: View) {
                listener?.LoadRefreshData()
            }
        })
        mData?.let {
            val list = it.page.list
            // An empty or missing list shows ivEmpty and hides rlv. Because let is inline, this
            // return leaves initMyContent entirely.
            if (list == null || list.isEmpty()){
                h.ivEmpty.visibility = View.VISIBLE
                h.rlv.visibility = View.GONE
                return
            }
            h.ivEmpty.visibility = View.GONE
            h.rlv.visibility = View.VISIBLE
            // A fresh nested adapter is built on every bind of this row, including after each
            // refreshData call.
            val adapter : MyForumItemAdapter = MyForumItemAdapter(mContext,list)
            KotlinRecyclerUtils.setGridManage(mContext,h.rlv,adapter)
            adapter.setRecyclerListener(object : MyForumItemAdapter.RecyclerItemListener{
                override fun itemClickListener(attachementList: List<String>, position: Int) {
                    listener?.itemClickListener(attachementList,position)
                }

                override fun itemTextClickListener(mblogPageX: MblogPageX, position: Int) {
                    // Reads list[position] rather than the mblogPageX argument, so position must
                    // index the same list that was passed to the nested adapter.
                    listener?.itemTextClickListener(list[position],position)
                }
                override fun itemLongClickListener(itemView: View, data : MblogPageX,position: Int) {
                    listener?.longClickListener(itemView,data,position)
                }

            })
            adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                listener?.itemTextClickListener(list[position],position)
            })
            adapter.setOnItemLongClickListener(OnItemLongClickListener { adapter, view, position ->
                listener?.longClickListener(view,list[position],position)
                // Returning true marks the long press as consumed.
                return@OnItemLongClickListener true
            })
        }

    }



    /**
     * 刷新数据
     */
    fun refreshData(mForumData: MyForumVo?) {
        mData = mForumData
        // Rebinds both rows, so the header text and the nested adapter are rebuilt from the new
        // data.
        this.notifyDataSetChanged()
    }

    /**
     * myforum 顶部布局
     */
    inner class myforumtop(var view: View) : RecyclerView.ViewHolder(view) {
        val ivHear: ImageView = view.findViewById(R.id.tv_item_my_forum_hear)
        val tvName: TextView = view.findViewById(R.id.tv_item_my_forum_name)
        val tvQian: TextView = view.findViewById(R.id.tv_item_my_forum_qian)
    }

    /**
     * myforum item
     */
    inner class myforumcontent(var view: View) : RecyclerView.ViewHolder(view) {
        val rlv: RecyclerView = view.findViewById(R.id.rlv_my_forum_content)
        val ivEmpty: ImageView = view.findViewById(R.id.gm_empty)
    }

}
