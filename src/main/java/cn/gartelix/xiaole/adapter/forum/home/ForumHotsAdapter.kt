/*
 * Binds one hot topic into each cell of the header grid. Each cell gets a border drawable chosen
 * by its position, the topic name wrapped as "# name #", and at most one tag. The data list goes
 * to BaseQuickAdapter and is also kept as infoList, whose size decides which cells are the last
 * two.
 */
package cn.gartelix.xiaole.adapter.forum.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.Topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumHotsAdapter(var mContext: Context, var infoList: MutableList<Topic>) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_forum_hot, infoList) {

    override fun convert(holder: BaseViewHolder, item: Topic) {
        val position = holder.layoutPosition
        val tvzogh = holder.getView<TextView>(R.id.tv_forum_hot_hot)
        val tvnew = holder.getView<TextView>(R.id.tv_forum_hot_new)
        val tvTitle = holder.getView<TextView>(R.id.tv_forun_top_hot)
        val bg = holder.getView<LinearLayout>(R.id.ll_forum_hox_bg)

        // The last two cells get the drawables meant for the bottom row. With four topics,
        // position 3 gets the right one, 2 gets the left one, and 0 and 1 get the plain line.
        if (position == infoList.size - 1) {
            bg.setBackgroundResource(R.drawable.gm_bottom_right_line_gray)
        } else if (position == infoList.size - 2) {
            bg.setBackgroundResource(R.drawable.gm_bottom_left_line_gray)
        } else {
            bg.setBackgroundResource(R.drawable.gm_line_gray)
        }
        tvTitle.text = "# ${item.topicName} #"
        // Hot wins over new: a topic with both flags set to 1 shows only the hot tag, in red.
        if (item.topicHot == 1) {
            showTv(tvzogh, true)
            showTv(tvnew, false)
            showTvColor(tvTitle, R.color.red_one)
        } else if (item.topicNew == 1) {
            showTv(tvzogh, false)
            showTv(tvnew, true)
            showTvColor(tvTitle, R.color.text_green)
        } else {
            showTv(tvzogh, false)
            showTv(tvnew, false)
            showTvColor(tvTitle, R.color.text_main_bg)
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden tag takes up no space.
     */
    private fun showTv(tv: TextView, show: Boolean) {
        tv.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * color is a color resource id, looked up through the context's resources.
     */
    private fun showTvColor(tv: TextView, color: Int) {
        tv.setTextColor(mContext.resources.getColor(color))
    }


}
