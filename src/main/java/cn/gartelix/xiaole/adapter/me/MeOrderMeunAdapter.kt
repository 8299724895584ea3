/*
 * Binds each order menu entry to a row with its icon, its label and a tag marker that appears only
 * when the entry's count is nonzero.
 */
package cn.gartelix.xiaole.adapter.me

import android.content.Context
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.me.OrderMenu
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *@Describe: 描述 我的订单
 */

class MeOrderMeunAdapter(
    var mContext: Context,
    var infoList: MutableList<OrderMenu>
) : BaseQuickAdapter<OrderMenu, BaseViewHolder>(R.layout.item_me_order_meun, infoList) {
    override fun convert(holder: BaseViewHolder, item: OrderMenu) {
        KotlinPicassoUtil.loadImager(holder.getView<ImageView>(R.id.iv_me_type_logo), item.icon)
        // A count of exactly 0 hides the tag view with GONE. Any other value shows it, including a
        // negative one.
        holder.setText(R.id.tv_me_type_title, item.text)
            .setGone(R.id.iv_me_type_tag, item.count == 0)
    }
}
