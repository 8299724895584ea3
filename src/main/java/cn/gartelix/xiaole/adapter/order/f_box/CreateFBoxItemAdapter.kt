/*
 * Binds each GroupItem in a box-creation list to a row with its picture, name, attributes, points,
 * price and an editable quantity, and reports quantity edits through RecyclerItemListener. convert
 * first works out which price and markup rate to show, then writes all row views in one chained
 * call. Quantity edits go through Util.setOnViewChangerInputListener. The text is read 300 ms
 * later, raised to 1 if it is empty or "0", and sent to the listener with the row position and
 * item. Edits are only reported after setRecyclerListener has been called.
 */
package cn.gartelix.xiaole.adapter.order.f_box

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.EditText
import android.widget.ImageView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.box.GroupItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CreateFBoxItemAdapter(
        var mContext: Context,
        var infoList: MutableList<GroupItem>
) : BaseQuickAdapter<GroupItem, BaseViewHolder>(R.layout.item_create_f_box_item, infoList) {

    /**
     * Null until setRecyclerListener is called; while it is null, quantity edits are neither
     * corrected nor reported.
     */
    private var listener: RecyclerItemListener? = null//item点击回调   适用于 多个或单个不同点击

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: GroupItem) {
        // Captured at bind time, so the callback reports the position the row had when it was last
        // bound.
        val pos = holder.layoutPosition
        val logo = holder.getView<ImageView>(R.id.iv_item_box_item_logo)
        val etvNumber = holder.getView<EditText>(R.id.et_item_r_box_item_number)

        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(logo, item.cartProductPic, 10, RoundedCornersTransformation.CornerType.ALL)
        //属性
        val sb = StringBuffer()
        val attributeList = item.attributeList
        if (attributeList != null && attributeList.isNotEmpty()) {
            for (value in attributeList) {
                // Each attribute adds its name, its value and a semicolon with no spaces, so name
                // Size and value L give SizeL;. A null or empty list leaves the text empty, which
                // hides the attribute view below.
                sb.append(value.name + value.value + ";")
            }
        }

        var pirce = 0.0
        var salePirce = -1.0
        // The enterprise rate is checked before the new-user rate, so it wins when both are
        // positive. Either rate switches the shown price to cartPrice. Otherwise originPrice is
        // shown and salePirce keeps -1 as the no-markup marker.
        if (item.enterprisePriceUpRate > 0.0) {
            //企业采购价格上调
            pirce = item.cartPrice
            salePirce = item.enterprisePriceUpRate
        } else if (item.newUserPriceUpRate > 0) {
            //平台用户价格上调
            pirce = item.cartPrice
            salePirce = item.newUserPriceUpRate

            salePirce = item.newUserPriceUpRate
        } else {
            pirce = item.originPrice
            salePirce = -1.0
        }

        // When salePirce is -1 the rate text is still set, but isSale is false, which hides it
        // along with the tag and the original-price line.
        val isSale = (salePirce != -1.0)
        holder.setText(R.id.tv_item_r_box_title, item.cartProductName)//标题
                .setText(R.id.tv_item_r_box_content_j_number, "+" + item.integrate)//赠送积分
                .setGone(R.id.ll_r_box__content_number, item.integrate == 0)//是否显示积分
                .setText(R.id.tv_item_r_box_item_attr, sb.toString())//属性
                .setGone(R.id.tv_item_r_box_item_attr, KotlinStringUtil.isEmpty(sb.toString()))//属性是否
                .setText(R.id.tv_gm_box_item_money_tag, KotlinStringUtil.getTextYMoney())//价格标签
                .setText(R.id.tv_gm_box_item_money, pirce.toString() + " /")//价格
                .setText(R.id.tv_gm_box_item_money_unit, item.cartProductUnit.toString())//单位

                .setText(R.id.tv_item_r_box_item_money, KotlinStringUtil.getTextYMoney() + item.originPrice.toString() + "/" + item.cartProductUnit.toString())//原价
                .setText(R.id.tv_item_r_box_item_money_tag, JavaArithUtil.mul(salePirce, 100.0, 2).toString() + "%")//比例 平台调价
                .setGone(R.id.tv_gm_box_item_tag, !isSale)//是否显示 平台调价
                .setGone(R.id.tv_item_r_box_item_money, !isSale)//是否显示 平台调价文字
                .setGone(R.id.tv_item_r_box_item_money_tag, !isSale)//是否显示 平台调价比例
        etvNumber.setText("" + item.cartQuantity)//数量
        // This cast needs the adapter's own context to be an Activity. In the callback an empty or
        // "0" value shows a toast, rewrites the field to 1 and reports 1 instead.
        Util.setOnViewChangerInputListener((context as Activity), etvNumber) {
            listener?.run {
                Handler().postDelayed({
                    var number = KotlinStringUtil.getObjectToStr(etvNumber)
                    if (KotlinStringUtil.isEmpty(number)
                            || number.equals("0")) {
                        T.showToast(mContext, "数量最低为1")
                        etvNumber.setText("1")
                        number = "1"
                    }
                    itemClickListener(pos, item, number)
                }, 300)
            }
        }

    }

    // RecyclerView 点击listener
    interface RecyclerItemListener {
        fun itemClickListener(position: Int, data: GroupItem, number: String)
    }

}
