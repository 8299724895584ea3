/*
 * Binds each hot topic to a row showing its thumbnail, topic name and topic content. The thumbnail
 * is loaded with a rounded-corner transformation.
 */
package cn.gartelix.xiaole.adapter.forum.detail

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.HotListsVoX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumHotSearchAdapter(var mContext: Context, var infoList: MutableList<HotListsVoX>) : BaseQuickAdapter<HotListsVoX, BaseViewHolder>(R.layout.item_forum_hot_title,
        infoList) {

    override fun convert(holder: BaseViewHolder, item: HotListsVoX) {
        val hot = holder.getView<ImageView>(R.id.iv_hot_title_logo)
        // The thumbnail comes from topicThumburls, with the corner transformation applied to all
        // four corners.
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(hot, item.topicThumburls, 10, RoundedCornersTransformation.CornerType.ALL)
        holder.setText(R.id.tv_item_hot_title, item.topicName)
                .setText(R.id.tv_item_hot_content, item.topicContent)
    }


}
