/*
 * Binds each OrderListsItem as the innermost product row of the order list. The row shows a
 * rounded picture, the name, the bean count, the joined attributes, the quantity and realPrice. It
 * holds no listener and no child list.
 */
package cn.gartelix.xiaole.adapter.box

import android.content.Context
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderListsItem

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
 * 类的介绍:评估下单 二级分类适配
 **/
class EvaItemTwoAdapter(var mContext: Context, var infoList: List<OrderListsItem>) :
        BaseQuickAdapter<OrderListsItem, BaseViewHolder>(R.layout.item_r_eva_item_two, infoList) {
    override fun convert(helper: BaseViewHolder, item: OrderListsItem) {
        val ivLogo = helper.getView<ImageView>(R.id.iv_eva_two_content_logo)
        // Builds the attribute text in the same format as the cart rows: name then value, each
        // ended by ";"; with no attributes the text stays empty and its view is hidden.
        var sb = StringBuffer()
        if (!item.attributeList.isNullOrEmpty()) {
            for (b in item.attributeList) {
                sb.append("${b.name}${b.value};")
            }
        }
        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, item.recycleProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        // An integrate of 0 hides the bean row; a recycleQuantity of 3 shows "x3", and realPrice
        // is printed as-is with no currency sign.
        helper.setText(R.id.tv_item_eva_two_content_title, "${item.recycleProductName}")//标题
                .setText(R.id.tv_item_eva_two_content_j_number, "+${item.integrate}")//乐豆+
                .setGone(R.id.ll_eva_two_content_number, item.integrate == 0)
                .setText(R.id.tv_eva_two_content_attr, sb.toString())
                .setGone(R.id.tv_eva_two_content_attr, KotlinStringUtil.isEmpty(sb.toString()))
                .setText(R.id.tv_eva_two_content_number, "x${item.recycleQuantity}")//数量
                .setText(R.id.tv_eva_two_content_money, "${item.realPrice}")//总金额
    }
}
