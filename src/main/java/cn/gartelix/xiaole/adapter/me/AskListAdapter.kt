/*
 * Shows one row per PageX, with the asker's avatar, level icon, nickname, level name, points and
 * creation time. Rows come from item_ask_list_list and are filled in onBindViewHolder. A click on
 * any row calls the single RecyclerItemListener, which passes no position or item.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.PageX
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil

/**
 * 提问者列表
 */
class AskListAdapter(var mContext: Context , var mData: List<PageX>):
        RecyclerView.Adapter<AskListAdapter.AskViewHodler>(){

    /**
     * Stays null until setRecyclerListener is called, and clicks do nothing until then.
     */
    private var listener: RecyclerItemListener? = null

    private var mInflater = LayoutInflater.from(mContext)

    /**
     * 条目点击事件
     */
    fun setRecyclerListener(listener: RecyclerItemListener){
        // A later call replaces the earlier listener.
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AskViewHodler {
        val inflate = mInflater.inflate(R.layout.item_ask_list_list, parent, false)
        return AskViewHodler(inflate)
    }

    /**
     * The row count follows mData directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The click listener is set again on each bind, so the recycled view always calls the listener
     * set now.
     */
    override fun onBindViewHolder(holder: AskViewHodler, position: Int) {
        /**
         * 条目点击事件
         */
        holder.itemView.setOnClickListener {
            // The listener is checked when the row is tapped, not when it is bound.
            if (listener != null){
                listener!!.itemClickListener()
            }
        }

        // User fields come from the nested baseUserInfoVo, and points and time come from the PageX
        // itself.
        val item = mData[position]
        val baseUserInfoVo = item.baseUserInfoVo

        // The avatar and level icon are both loaded as circles.
        KotlinPicassoUtil.loadCircleImager(holder.img, baseUserInfoVo.thumbImg)

        // 标签
        KotlinPicassoUtil.loadCircleImager(holder.imgTag, baseUserInfoVo.levelIcon)

        // ihIntegrate and createTime are shown with toString, with no formatting.
        holder.name.text = baseUserInfoVo.nickname

        // 积分
        holder.content.text = item.ihIntegrate.toString()

        // 标签
        holder.tag.text = baseUserInfoVo.levelName

        // 时间
        holder.time.text = item.createTime.toString()
    }

    /**
     * 条目点击事件接口
     */
    interface RecyclerItemListener{
        /**
         * 条目点击事件
         */
        fun itemClickListener()
    }

    /**
     * Looks up all six child views once, when the holder is created, so binding only sets their
     * values.
     */
    inner class AskViewHodler(item: View):RecyclerView.ViewHolder(item){
        // 头像
        val img: ImageView = item.findViewById(R.id.iv_item_ask_list_hear)

        // 姓名
        val name: TextView = item.findViewById(R.id.tv_item_ask_list_name)

        // 时间
        val time: TextView = item.findViewById(R.id.iv_item_ask_list_time)

        // 标签
        val tag: TextView = item.findViewById(R.id.iv_item_ask_list_tag_content)

        // 内容
        val content: TextView = item.findViewById(R.id.tv_ask_item_content)

        // 用户等级标签
        val imgTag: ImageView = item.findViewById(R.id.iv_item_ask_list_tag)
    }
}
