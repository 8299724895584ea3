/*
 * Shows each ShopBoxItem as one row of R.layout.item_shop_box_lose_efficacy. BaseQuickAdapter
 * calls convert for every bound row. convert loads the product picture into the logo view with all
 * corners rounded, then fills in the name, subtitle, currency unit and price.
 */
package cn.gartelix.xiaole.adapter.shop

import android.content.Context

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShoppingLoseEfficacyBoxAdapter(var mContext: Context, var infoList: MutableList<ShopBoxItem>) :
    BaseQuickAdapter<ShopBoxItem, BaseViewHolder>(R.layout.item_shop_box_lose_efficacy, infoList) {

    override fun convert(helper: BaseViewHolder, item: ShopBoxItem) {
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(helper.getView(R.id.iv_item_shop_box_logo_one), item.mciProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        // setText returns the holder, so the four text bindings chain. The price is shown in its
        // plain toString form, and the currency symbol goes in its own view.
        helper.setText(R.id.tv_item_shop_box_name_one, item.mciProductName)
            .setText(R.id.tv_item_shop_box_dis_one, item.mciProductSubTitle)
            .setText(R.id.tv_item_shop_box_unit_one, KotlinStringUtil.getTextYMoney())
            .setText(R.id.tv_item_shop_box_money_one, item.mciPrice.toString())
    }
}
