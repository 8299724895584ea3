/*
 * Binds a read-only order item row: picture, name, points badge, attribute summary, quantity and
 * price. displayPrice comes from the outer adapter's orderType and controls whether quantity and
 * price appear; only the value 1 shows them.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderListTwoAdapter(var mContext: Context, var infoList: List<OrderListsItem>, var displayPrice: Int) : BaseQuickAdapter<OrderListsItem, BaseViewHolder>(R.layout.item_order_list_two, infoList) {

    override fun convert(holder: BaseViewHolder, item: OrderListsItem) {
        val iv = holder.getView<ImageView>(R.id.iv_order_list_content_logo)
        val sb = StringBuffer()
        if (item.attributeList != null) {
            for (attr in item.attributeList) {
                // Attributes are joined with spaces, so (Size, L) and (Color, Red) give "Size L
                // Color Red "; a null or empty list leaves the string empty and hides the
                // attribute line.
                sb.append(attr.name + " " + attr.value + " ")
            }
        }

        holder.setText(R.id.tv_item_order_list_content_title, item.recycleProductName)
                .setText(R.id.tv_item_order_list_content_j_number, "+" + item.integrate)
                .setGone(R.id.ll_order_list_content_number, item.integrate == 0)
                .setText(R.id.tv_order_list_content_attr, sb.toString())
                .setText(R.id.tv_order_list_content_money_tag, KotlinStringUtil.getTextYMoney())
                .setGone(R.id.tv_order_list_content_attr, KotlinStringUtil.isEmpty(sb.toString()))
                .setText(R.id.tv_order_list_content_number, "x ${item.recycleQuantity}")
                .setVisible(R.id.tv_order_list_content_number, displayPrice == 1)
                .setText(R.id.tv_order_list_content_money, if (displayPrice == 1) "${item.realPrice}/${item.recycleProductUnit}" else "--")
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(iv, item.recycleProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
    }
}
