/*
 * Binds one OrderListsItem inside an evaluated-order row: the product picture with radius 10 on
 * all corners, the product name, and a one-line summary built from its attribute list.
 */
package cn.gartelix.xiaole.adapter.eva

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlreadyEvaItemAdapter(var mContext: Context, var infoList: MutableList<OrderListsItem>) :
        BaseQuickAdapter<OrderListsItem, BaseViewHolder>(R.layout.item_already_eva_item, infoList) {
    override fun convert(holder: BaseViewHolder, item: OrderListsItem) {
        val logo = holder.getView<ImageView>(R.id.iv_already_eva_item_logo)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(logo, item.recycleProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        val sb = StringBuffer()
        val attributeList = item.attributeList
        // A null or empty attribute list leaves the summary empty, which hides the content view
        // further down.
        if (!attributeList.isNullOrEmpty()) {
            for (gmBoxAttribute in attributeList) {
                // Name and value are joined with no separator and each pair ends in ";", e.g.
                // (Color, Black) and (Size, L) give "ColorBlack;SizeL;".
                sb.append(gmBoxAttribute.name + gmBoxAttribute.value + ";")
            }

        }
        // Visibility is set again on every bind, so a recycled view that was hidden shows again
        // when the new item has attributes.
        holder.setText(R.id.tv_already_eva_item_title, item.recycleProductName)
                .setText(R.id.tv_already_eva_item_content, sb.toString())
                .setGone(R.id.tv_already_eva_item_content,KotlinStringUtil.isEmpty(sb.toString()))
    }
}
