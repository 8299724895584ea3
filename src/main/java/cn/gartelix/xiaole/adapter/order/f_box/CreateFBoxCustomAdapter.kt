/*
 * Binds a list of Group rows, each showing a category title and a nested child list with one row
 * per GroupItem, showing picture, attributes, points, price and an editable quantity. The adapter
 * never changes quantities itself: typed quantities and +/- taps go to the RecyclerItemListener,
 * which then updates the data. Callbacks are dropped until setRecyclerListener has been called.
 */
package cn.gartelix.xiaole.adapter.order.f_box

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.ChildItemListView
import cn.gartelix.xiaole.vo.box.GmBoxAttribute
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CreateFBoxCustomAdapter(var mContext: Context, var infoList: MutableList<Group>) : BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_create_f_box_custom, infoList) {

    /**
     * Stays null until setRecyclerListener is called, and every child callback checks it first.
     */
    private var listener: RecyclerItemListener? = null

    interface RecyclerItemListener {
        /**
         * Receives the quantity parsed from the field about 300 ms after an input event, never
         * less than 1 once an empty or "0" entry is reset.
         */
        fun itemNumberListener(data: Group, pPosition: Int, groupItem: GroupItem, position: Int, number: Int)
        /**
         * addOrSub is true for the add button and false for the subtract button.
         */
        fun itemAddOrSubClickListener(addOrSub: Boolean, data: Group, pPosition: Int, groupItem: GroupItem, position: Int)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Group) {
        // Captured when the row is bound, so child callbacks report this position until the row is
        // bound again.
        val pPosition = holder.layoutPosition
        val childListView = holder.getView<ChildItemListView>(R.id.child_item_create_order)
        holder.setText(R.id.tv_ccreate_f_box_title, item.topCategoryName)
        // With no items the method returns before setItemList, so no child rows are bound for this
        // group.
        if (item.items == null || item.items.isEmpty()) {
            return
        }
        childListView.setItemList(context, R.layout.item_create_f_box_item, item.items) { child, position, groupItemData ->
            bindChildData(child, pPosition, position, groupItemData, item)
        }
    }

    fun bindChildData(child: View, groupPosition: Int, itemPosition: Int, groupItem: GroupItem, item: Group) {
        val iv_select = child.findViewById<ImageView>(R.id.iv_item_box_item_select)
        val iv_logo = child.findViewById<ImageView>(R.id.iv_item_box_item_logo)
        val iv_sub = child.findViewById<ImageView>(R.id.iv_item_r_box_item_sub)
        val iv_add = child.findViewById<ImageView>(R.id.iv_item_r_box_item_add)
        val et_number = child.findViewById<EditText>(R.id.et_item_r_box_item_number)
        val tv_title = child.findViewById<TextView>(R.id.tv_item_r_box_title)
        val ll_number = child.findViewById<LinearLayout>(R.id.ll_r_box__content_number)
        val tv_number = child.findViewById<TextView>(R.id.tv_item_r_box_content_j_number)
        val tv_attribute = child.findViewById<TextView>(R.id.tv_item_r_box_item_attr)
        val tv_money_tag = child.findViewById<TextView>(R.id.tv_gm_box_item_money_tag)
        val tv_money = child.findViewById<TextView>(R.id.tv_gm_box_item_money)
        val tv_money_unit = child.findViewById<TextView>(R.id.tv_gm_box_item_money_unit)

        val tv_item_tag = child.findViewById<TextView>(R.id.tv_gm_box_item_tag) //企业标签
        val tv_item_money = child.findViewById<TextView>(R.id.tv_item_r_box_item_money) //企业金额
        val tv_item_money_tag = child.findViewById<TextView>(R.id.tv_item_r_box_item_money_tag) //企业标签金额

        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(iv_logo, groupItem.cartProductPic, 10, RoundedCornersTransformation.CornerType.ALL)

        // Joins each attribute's name and value with a trailing semicolon, e.g. name "Color" and
        // value "Red" give "ColorRed;".
        val sb = StringBuffer()
        if (groupItem.attributeList != null && groupItem.attributeList.size > 0) {
            for (attribute: GmBoxAttribute in groupItem.attributeList) {
                sb.append(attribute.name + attribute.value + ";")
            }
        }

        val cartPrice: Double
        val isShow: Double
        // The enterprise rate wins over the new-user rate; with neither above 0, the origin price
        // is shown and isShow is set to -1, which hides the three enterprise views below.
        if (groupItem.enterprisePriceUpRate > 0) {
            cartPrice = groupItem.cartPrice
            isShow = groupItem.enterprisePriceUpRate
        } else if (groupItem.newUserPriceUpRate > 0) {
            cartPrice = groupItem.cartPrice
            isShow = groupItem.newUserPriceUpRate
        } else {
            cartPrice = groupItem.originPrice //原价
            isShow = -1.0
        }

        setTvContent(tv_title, groupItem.cartProductName)
        setTvContent(tv_number, "+" + groupItem.integrate)

        setTvContent(tv_attribute, sb.toString())
        setTvContent(tv_money_tag, KotlinStringUtil.getTextYMoney())
        setTvContent(tv_money, cartPrice.toString() + " /")
        setTvContent(tv_money_unit, groupItem.cartProductUnit.toString())

        // Always shows the origin price with its unit, next to the cartPrice chosen above.
        setTvContent(tv_item_money, "" + KotlinStringUtil.getTextYMoney() + groupItem.originPrice + "/" + groupItem.cartProductUnit)
        // Turns the chosen rate into a percentage, e.g. 0.05 times 100 at two decimal places gives
        // about 5 followed by "%"; with isShow at -1 this text is built but hidden.
        setTvContent(tv_item_money_tag, JavaArithUtil.mul(isShow, 100.0, 2).toString() + "%")

        // The points row is hidden when integrate is 0.
        setGone(ll_number, groupItem.integrate != 0)
        setGone(tv_attribute, !KotlinStringUtil.isEmpty(sb.toString()))

        setGone(tv_item_tag, isShow != -1.0)
        setGone(tv_item_money, isShow != -1.0)
        setGone(tv_item_money_tag, isShow != -1.0)

        // The quantity is written before the input listener is registered.
        et_number.setText(groupItem.cartQuantity.toString())

        // Waits 300 ms, then reads the field; an empty value or "0" shows a toast, writes "1" back
        // and reports 1.
        val inputFunction: () -> Unit = {
            listener?.let {
                // Handler() is tied to the looper of the thread that runs the input callback.
                Handler().postDelayed(Runnable {
                    var number = KotlinStringUtil.getObjectToStr(et_number)
                    if (KotlinStringUtil.isEmpty(number) || number == "0") {
                        T.showToast(mContext, "数量最低为1")
                        et_number.setText("1")
                        number = "1"
                    }

                    it.itemNumberListener(item, groupPosition, groupItem, itemPosition, number.toInt())
                }, 300)
            }
        }

        // Uses the adapter's own context, which must be an Activity or the cast throws.
        Util.setOnViewChangerInputListener(context as Activity, et_number, inputFunction)

        // Only notifies the listener; the shown quantity changes only when the data is updated and
        // the row is bound again.
        iv_sub.setOnClickListener {
            if (listener != null) {
                listener!!.itemAddOrSubClickListener(false, item, groupPosition, groupItem, itemPosition)
            }
        }

        iv_add.setOnClickListener {
            if (listener != null) {
                listener!!.itemAddOrSubClickListener(true, item, groupPosition, groupItem, itemPosition)
            }
        }
    }

    /**
     * A null content clears the text.
     */
    private fun setTvContent(tv: TextView, content: CharSequence?) {
        tv.text = content
    }

    private fun setGone(view: View, isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Unlike setGone, INVISIBLE keeps the view's space in the layout.
     */
    private fun setVisibles(view: View, isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }
}
