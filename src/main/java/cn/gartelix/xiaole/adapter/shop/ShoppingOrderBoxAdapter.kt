/*
 * Shows each ShopDetailInfomItem as one line of an order in R.layout.item_shop_box_order. convert
 * loads the product picture with every corner rounded, then fills in the name, unit, price and
 * quantity texts.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShoppingOrderBoxAdapter(var mContext: Context, var infoList: MutableList<ShopDetailInfomItem>) :
    BaseQuickAdapter<ShopDetailInfomItem, BaseViewHolder>(R.layout.item_shop_box_order,infoList) {
    override fun convert(holder: BaseViewHolder, item: ShopDetailInfomItem) {
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(holder.getView(R.id.iv_item_shop_box_order_logo), item.moiProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        holder.setText(R.id.tv_item_shop_box_order_name, item.moiProductName)
            .setText(R.id.tv_item_shop_box_order_dis, "")
            .setText(R.id.tv_item_shop_box_order_unit, KotlinStringUtil.getTextYMoney())
            .setText(R.id.tv_item_shop_box_order_money, item.moiProductPrice.toString())
            .setText(R.id.tv_shop_box_order_number,"x"+item.moiProductQuantity)

    }
}
