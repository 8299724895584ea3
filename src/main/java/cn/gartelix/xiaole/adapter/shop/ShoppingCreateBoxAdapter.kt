/*
 * Binds a ShopBoxItem to an item_shop_box_creata row as a plain display: a rounded image, the
 * name, subtitle, money prefix, price and quantity. Unlike ShoppingBoxAdapter, it sets no click or
 * input listeners, so the rows cannot change the items.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShoppingCreateBoxAdapter(var mContext: Context, var infoList: MutableList<ShopBoxItem>)
    : BaseQuickAdapter<ShopBoxItem, BaseViewHolder>(R.layout.item_shop_box_creata, infoList) {
    override fun convert(helper: BaseViewHolder, item: ShopBoxItem) {
        val ivLogo = helper.getView<ImageView>(R.id.iv_item_shop_box_create_logo)
        // The image gets rounded corners on all four sides through the shared Picasso helper.
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, item.mciProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        // The money prefix has its own view, so the price view holds only the number, and the
        // quantity reads like "x3", with no space.
        helper.setText(R.id.tv_item_shop_box_create_name, item.mciProductName)
                .setText(R.id.tv_item_shop_box_create_dis, item.mciProductSubTitle)
                .setText(R.id.tv_item_shop_box_create_unit, KotlinStringUtil.textYMoney)
                .setText(R.id.tv_item_shop_box_create_money, "" + item.mciPrice)
                .setText(R.id.tv_shop_box_create_number, "x" + item.mciQuantity)
    }
}
