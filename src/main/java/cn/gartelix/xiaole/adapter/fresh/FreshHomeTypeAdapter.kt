/*
 * Binds each string as the image source for one category cell. The cell's title is its own layout
 * position, so titles read 0, 1, 2 and so on rather than coming from the item. The spacer beside
 * each cell is shown or hidden by that position.
 */
package cn.gartelix.xiaole.adapter.fresh

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 生鲜首页分类列表
 */
class FreshHomeTypeAdapter(var mContext: Context, var infoList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fresh_home_type, infoList) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Positions where lay + 1 is a multiple of 5 hide the spacer. For example, lay 4 gives 5 %
        // 5 == 0 and hides it, while lay 3 gives 4 and keeps it.
        val lay = helper.layoutPosition
        val imglogo = helper.getView<ImageView>(R.id.iv_fresh_type_img)
        KotlinPicassoUtil.loadImager(imglogo, item)
        // 每行最后一项（每 5 个）隐藏间隔
        helper.setGone(R.id.space_fresh_type, !((lay + 1) % 5 != 0))
                .setText(R.id.tv_fresh_type_title, lay.toString())
    }
}
