/*
 * Binds each forum post to a list row: a date header, a pinned badge, the text and a nested grid
 * of image thumbnails. On each bind, convert picks which thumbnails to show and how wide the image
 * grid is, based on whether the post has text. It then routes every clickable region to the single
 * RecyclerItemListener. Handlers read the listener only when they fire, so it may be set after
 * binding; while it is null, events are dropped.
 */
package cn.gartelix.xiaole.adapter.forum.myForum

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.forum.ForumImagerHomeHsAdapter
import cn.gartelix.xiaole.utils.RecyclerViewUtil
import cn.gartelix.xiaole.vo.forum.MblogPageX

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.java.JavaUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList
import java.util.Date

class MyForumItemAdapter(
    var mContext: Context,
    var infoList: List<MblogPageX>
) : BaseQuickAdapter<MblogPageX, BaseViewHolder>(R.layout.item_my_forum_item, infoList) {

    //图片列表区域在布局中的原始宽度
    private var imageRecyclerWidth: Int? = null

    //回调监听
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MblogPageX) {
        //获取当前条目的positon
        val layoutPosition = holder.layoutPosition

        val imageRecycler = holder.getView<RecyclerView>(R.id.rlv_my_forum_imager)
        // Captured once, from the first bound row, before any branch below narrows the grid; later
        // rows reuse it to undo the 80dp width a recycled text row left behind.
        if (imageRecyclerWidth == null) imageRecyclerWidth = imageRecycler.layoutParams.width
        val tvContent = holder.getView<TextView>(R.id.tv_my_forum_item_content)
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)

        //日期
        val date = JavaTimeUtil.strToDate(item.publishTime, Date())
        val now = JavaTimeUtil.isNow(date)

        // For today it shows "今天" over hour:minute; otherwise it shows the day of month over the
        // month, plus one because Date months count from zero, e.g. a post on 5 March shows "5"
        // over "3月 ".
        val tvTimeTop = if (now) "今天" else date.date.toString()

        val tvTime = if (now)
            "${date.hours}:${date.minutes}"
        else
            "${date.month + 1}月 "
        // setGone hides a view when its flag is true: the pin badge unless onTop equals 1, the
        // text when it is empty, and the image grid when there are no attachments.
        holder.setText(R.id.tv_my_forum_time_top, tvTimeTop)
            .setText(R.id.tv_my_forum_time, tvTime)
            .setGone(R.id.tv_my_forum_stick, item.onTop != 1)//是否置顶
            .setText(R.id.tv_my_forum_item_content, item.content)
            .setGone(R.id.tv_my_forum_item_content, KotlinStringUtil.isEmpty(item.content))
            .setGone(R.id.rlv_my_forum_imager, item.attachementList.isNullOrEmpty())

        if (!item.attachementList.isNullOrEmpty()) {
            //对当前的图片进行处理
            val list: MutableList<String> = ArrayList()
            // Text posts show one thumbnail beside the text; image-only posts show up to three,
            // e.g. five thumbnails and no text gives the first three, while two thumbnails with
            // text gives only the first.
            if (item.thumbAttahcheImageList.size > 3) {
                if (!KotlinStringUtil.isEmpty(item.content)) {
                    list.add(item.thumbAttahcheImageList[0])
                } else {
                    list.add(item.thumbAttahcheImageList[0])
                    list.add(item.thumbAttahcheImageList[1])
                    list.add(item.thumbAttahcheImageList[2])
                }
            } else {
                if (!KotlinStringUtil.isEmpty(item.content)) {
                    list.add(item.thumbAttahcheImageList[0])
                } else {
                    list.addAll(item.thumbAttahcheImageList)
                }
            }
            val imageAdapter = ForumImagerHomeHsAdapter(mContext, list)
            // Rows are recycled, so both paths set the width: image-only rows get the remembered
            // full width and a three-column grid, and text rows get a fixed 80dp column.
            if (KotlinStringUtil.isEmpty(item.content)) {
                val layoutParams = imageRecycler.layoutParams
                layoutParams.width = imageRecyclerWidth ?: layoutParams.width
                imageRecycler.layoutParams = layoutParams
                KotlinRecyclerUtils.setGridManage(mContext, imageRecycler, 3, imageAdapter)
            } else {
                val layoutParams = imageRecycler.layoutParams
                layoutParams.width = JavaUtil.dp2px(mContext, 80)
                imageRecycler.layoutParams = layoutParams
                KotlinRecyclerUtils.setGridManage(mContext, imageRecycler, imageAdapter)
            }

            // The tapped index refers to the attachment list, so the receiver can open the full
            // list at that image.
            imageAdapter.setOnItemClickListener { _, _, position ->
                listener?.itemClickListener(item.attachementList, position)
            }

            llContent.setOnClickListener {
                // layoutPosition was taken at bind time, so it is the row's position then, not
                // after later inserts or removals.
                listener?.itemTextClickListener(item, layoutPosition)
            }

            llContent.setOnLongClickListener {
                listener?.itemLongClickListener(llContent, item, layoutPosition)
                true
            }

            //图片列表区域的点击与长按回调
            val recyclerViewUtil = RecyclerViewUtil(mContext, imageRecycler)
            // Sends the grid's own click and long-click callbacks to the same post-level handlers
            // as the text area.
            recyclerViewUtil.setOnItemClickListener(object : RecyclerViewUtil.OnItemClickListener {
                override fun onItemClick() {
                    listener?.itemTextClickListener(item, layoutPosition)
                }

            })
            recyclerViewUtil.setOnItemLongClickListener(object : RecyclerViewUtil.OnItemLongClickListener {
                override fun onItemLongClick() {
                    listener?.itemLongClickListener(llContent, item, layoutPosition)
                }
            })

            // Unlike the other long-press handlers, this one passes the thumbnail view and its
            // index in the image list, not the row position.
            imageAdapter.setOnItemLongClickListener { _, view, position ->
                listener?.itemLongClickListener(view, item, position)
                true
            }

            holder.itemView.setOnLongClickListener {
                listener?.itemLongClickListener(holder.itemView, item, layoutPosition)
                true
            }

            tvContent.setOnLongClickListener {
                listener?.itemLongClickListener(tvContent, item, layoutPosition)
                true
            }

            tvContent.setOnClickListener {
                listener?.itemTextClickListener(item, layoutPosition)
            }
        } else {
            // Rows without images drop handlers a recycled row may still hold from an earlier
            // post, and they stop the text area from taking touches.
            llContent.setOnClickListener(null)
            llContent.setOnLongClickListener(null)
            tvContent.setOnLongClickListener(null)
            tvContent.setOnClickListener(null)
            llContent.isClickable = false
            llContent.isLongClickable = false
            tvContent.isClickable = false
            tvContent.isLongClickable = false
        }
    }

    /**
     * 执行RecycylerViewer的监听回调
     * 项目点击回调
     */
    interface RecyclerItemListener {
        /**
         * position is the row's layout position, except for a thumbnail long press, where it is
         * the image index.
         */
        fun itemLongClickListener(itemView: View, data: MblogPageX, position: Int)
        fun itemTextClickListener(mblogPageX: MblogPageX, position: Int)
        /**
         * position indexes attachementList.
         */
        fun itemClickListener(attachementList: List<String>, position: Int)
    }
}
