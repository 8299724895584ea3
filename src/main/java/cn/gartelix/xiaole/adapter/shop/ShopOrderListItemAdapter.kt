/*
 * Binds each product line of an order to an item_shop_order_list row, showing a rounded product
 * image, the name, "x " plus the quantity, and the money prefix joined with the price.
 * BaseQuickAdapter calls convert once per row as it is bound, and the divider under the row is
 * hidden only on the last row.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopOrderListItemAdapter(var mContext: Context, var infoList: List<ShopDetailInfomItem>)
    : BaseQuickAdapter<ShopDetailInfomItem, BaseViewHolder>(R.layout.item_shop_order_list, infoList) {
    override fun convert(holder: BaseViewHolder, item: ShopDetailInfomItem) {
        // The position is compared with infoList.size - 1 below, so view_line_item_one is gone
        // only for the final entry; with three items, only position 2 hides it.
        val layoutPosition = holder.layoutPosition
        val imageView = holder.getView<ImageView>(R.id.iv_my_shop_logo)
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(imageView, item.moiProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        holder.setText(R.id.tv_my_shop_list_title, item.moiProductName)
                .setText(R.id.tv_my_shop_list_number, "x " + item.moiProductQuantity)
                .setText(R.id.tv_my_shop_list_money, "" + KotlinStringUtil.textYMoney + item.moiProductPrice)
                .setGone(R.id.view_line_item_one, layoutPosition == infoList.size - 1)
    }
}
