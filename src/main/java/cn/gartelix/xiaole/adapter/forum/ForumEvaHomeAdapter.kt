/*
 * Binds a HotComment to the item_forum_eva_home row: a circular avatar from headImg, the nickname,
 * the like count and the comment text.
 */
package cn.gartelix.xiaole.adapter.forum

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.forum.HotComment

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ForumEvaHomeAdapter(var mContext: Context, var infoList: MutableList<HotComment>) :
        BaseQuickAdapter<HotComment, BaseViewHolder>(R.layout.item_forum_eva_home, infoList) {
    override fun convert(holder: BaseViewHolder, item: HotComment) {
        val imageView = holder.getView<ImageView>(R.id.iv_forum_eva_home_hear)
        KotlinPicassoUtil.loadCircleImager(imageView, item.headImg)
        // The like count is turned into text with "赞" appended, so liked = 12 shows "12赞".
        holder.setText(R.id.tv_forum_eva_home_name, item.nickName)
                .setText(R.id.tv_forum_eva_home_zan,item.liked.toString()+"赞")
                .setText(R.id.tv_forum_eva_home_content,item.content)
    }
}
