/*
 * Binds each MblogPageX into a card of the newer forum list: a cover image taken from the
 * attachments, an avatar, the city, the user name, the content as the title, and readCount
 * followed by the fixed text 人想要. It registers no click or like handling and keeps no state beyond
 * the list it passes to BaseQuickAdapter.
 */
package cn.gartelix.xiaole.adapter.forum.home

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.MblogPageX

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso

/**
 * 类描述：用于论坛列表显示
 *
 */
class ForumNewListAdapter(
    var mContext: Context,
    var infoList: List<MblogPageX>
) : BaseQuickAdapter<MblogPageX, BaseViewHolder>(
    R.layout.item_forum_new_list_content,
    infoList
) {


    override fun convert(holder: BaseViewHolder, item: MblogPageX) {
        val ivLogo = holder.getView<ImageView>(R.id.iv_item_n_forum_logo)
        val ivHeader = holder.getView<ImageView>(R.id.iv_item_n_forum_hear)
        // Only the first attachment is shown as the cover, with its top corners rounded by 10.
        // With no attachments, the cover is cleared.
        val cover = item.attachementList?.firstOrNull()
        if (cover != null)
            KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, cover, 10, RoundedCornersTransformation.CornerType.TOP)
        else {
            // Cancels any load still pending from an earlier item on this recycled view, so it
            // cannot replace the cleared cover later.
            Picasso.get().cancelRequest(ivLogo)
            ivLogo.setImageDrawable(null)
        }
        KotlinPicassoUtil.loadCircleImager(ivHeader, item.headImage)
        // These texts are set without hiding empty values, so a null city or content leaves its
        // view blank but still visible.
        holder.setText(R.id.tv_item_n_forum_location, item.city)
            .setText(R.id.tv_item_n_forum_name, item.userName)
            .setText(R.id.tv_f_n_l_title, item.content)
            .setText(R.id.tv_item_n_forum_like, "${item.readCount}人想要")
    }
}
