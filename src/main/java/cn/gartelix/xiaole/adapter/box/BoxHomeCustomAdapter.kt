/*
 * Binds a home list of recycling-box groups, where each row shows a Group's category title above a
 * nested ChildItemListView of its GroupItem entries. convert fills the header and hands the child
 * list a binder lambda, which calls bindViewData for every child view with both the outer row
 * position and the child index. bindViewData picks a display price and markup rate, fills the
 * texts, toggles visibility and wires the select, add, subtract and quantity-input controls. The
 * adapter never changes GroupItem data itself; every user action goes out through
 * RecyclerItemListener, whose owner must update the data and refresh.
 */
package cn.gartelix.xiaole.adapter.box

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
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.box.GroupItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 回收盒子自定义首页二级嵌套
 */
class BoxHomeCustomAdapter(var mContext: Context, var infoList: MutableList<Group>) : BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_r_box_home_custom, infoList) {

    /**
     * Null until setRecyclerListener is called; every callback is invoked with ?. so taps before
     * then do nothing.
     */
    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(viewHolder: BaseViewHolder, item: Group) {
        // Captured at bind time and passed to the listener as pPosition, so it is the row's
        // position when last bound, not when tapped.
        val position = viewHolder.layoutPosition
        val itemListView = viewHolder.getView<ChildItemListView>(R.id.child_list_content)
        viewHolder.setText(R.id.tv_nr_box_home_title, item.topCategoryName)
        // A group with null or empty items keeps its title but hides and skips the child list.
        if (item.items == null || item.items.isEmpty()) {
            setGone(itemListView, false)
            return
        }
        setGone(itemListView, true)
        // p is the child index; tapping anywhere on a child fires the same itemSelectItem callback
        // as its select icon.
        itemListView.setItemList(context, R.layout.item_r_box_item, item.items) { view, p, data ->
            view.setOnClickListener { listener?.itemSelectItem(item,position,data, p) }
            bindViewData(view,position,p, item, data)
        }
    }

    private fun bindViewData(itemView: View,pPosition: Int,postion: Int, item: Group, groupItem: GroupItem) {
        val ivSelect = itemView.findViewById<ImageView>(R.id.iv_item_box_item_select)
        val ivLogo = itemView.findViewById<ImageView>(R.id.iv_item_box_item_logo)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_item_r_box_title)
        val tvjNumber = itemView.findViewById<TextView>(R.id.tv_item_r_box_content_j_number)
        val tvAttr = itemView.findViewById<TextView>(R.id.tv_item_r_box_item_attr)
        val tvMoneyTag = itemView.findViewById<TextView>(R.id.tv_gm_box_item_money_tag)
        val tvMoney = itemView.findViewById<TextView>(R.id.tv_gm_box_item_money)
        val tvMoneyUnit = itemView.findViewById<TextView>(R.id.tv_gm_box_item_money_unit)

        val tvAddMoneyTag = itemView.findViewById<TextView>(R.id.tv_gm_box_item_tag)
        val tvAddMoney = itemView.findViewById<TextView>(R.id.tv_item_r_box_item_money)
        val tvAddMoneyUnit = itemView.findViewById<TextView>(R.id.tv_item_r_box_item_money_tag)

        val iv_item_r_box_item_sub = itemView.findViewById<ImageView>(R.id.iv_item_r_box_item_sub)
        val et_item_r_box_item_number = itemView.findViewById<EditText>(R.id.et_item_r_box_item_number)
        val iv_item_r_box_item_add = itemView.findViewById<ImageView>(R.id.iv_item_r_box_item_add)

        val ll_r_box__content_number = itemView.findViewById<LinearLayout>(R.id.ll_r_box__content_number)

        //优先企业价格，其次新用户价格，否则显示原价
        val price:Double
        val rate:Double
        // Checked in order: enterprisePriceUpRate 0.05 gives cartPrice and 0.05; enterprise 0 with
        // newUserPriceUpRate 0.1 gives cartPrice and 0.1; both 0 or below gives originPrice and
        // 0.0.
        when {
            groupItem.enterprisePriceUpRate > 0 -> {
                price = groupItem.cartPrice
                rate = groupItem.enterprisePriceUpRate
            }
            groupItem.newUserPriceUpRate > 0 -> {
                price = groupItem.cartPrice
                rate = groupItem.newUserPriceUpRate
            }
            else -> {
                price = groupItem.originPrice
                rate = 0.0
            }
        }

        val showRate: Boolean = rate != 0.0

        // Each attribute is appended as name then value then ";", so Size/L and Color/Red give
        // "SizeL;ColorRed;"; no attributes leave it empty, which hides tvAttr below.
        var attrBuffer = StringBuffer()
        if (groupItem.attributeList != null && groupItem.attributeList.size > 0) {
            groupItem.attributeList.forEach {
                attrBuffer.append("${it.name}${it.value};")
            }
        }

        KotlinPicassoUtil.loadQuadRangleHalfTypeImager(ivLogo, groupItem.cartProductPic, 10, RoundedCornersTransformation.CornerType.ALL)

        setTvContent(tvTitle, groupItem.cartProductName)
        setTvContent(tvjNumber, "+ ${groupItem.integrate}") //积分
        setTvContent(tvAttr, "${attrBuffer}")
        setTvContent(tvMoneyTag, KotlinStringUtil.getTextYMoney())
        //设置单位价格
        setTvContent(tvMoney, "${price} /")
        setTvContent(tvMoneyUnit, "${groupItem.cartProductUnit}")

        //设置加价
        setTvContent(tvAddMoney, "${KotlinStringUtil.getTextYMoney()}${groupItem.originPrice}/${groupItem.cartProductUnit}")
        // The rate is scaled by 100 for a percent label, so 0.05 reads as about 5%.
        setTvContent(tvAddMoneyUnit, "${JavaArithUtil.mul(rate, 100.0, 2)}%")

        // The points row is hidden when integrate is 0.
        setGone(ll_r_box__content_number, groupItem.integrate != 0)

        setGone(tvAttr, !KotlinStringUtil.isEmpty(attrBuffer.toString()))

        setGone(tvAddMoneyTag, showRate)
        setGone(tvAddMoney, showRate)
        setGone(tvAddMoneyUnit, showRate)

        //button
        setGone(ivSelect, true)
        // Only selectEnable == 1 shows the checked icon; any other value shows unchecked.
        ivSelect.setImageResource(if (groupItem.selectEnable == 1) R.drawable.ic_select_s else R.drawable.ic_select_n)
        et_item_r_box_item_number.setText(groupItem.cartQuantity.toString())

        // mContext must be an Activity or this cast fails at bind time; the read waits 300 ms, and
        // only an empty field or exactly "0" is reset to "1" before the listener gets the text.
        Util.setOnViewChangerInputListener(mContext as Activity, et_item_r_box_item_number) {
            listener?.let {
                Handler().postDelayed({
                    var tempNumber = KotlinStringUtil.getObjectToStr(et_item_r_box_item_number)
                    if (KotlinStringUtil.isEmpty(tempNumber) || tempNumber == "0") {
                        T.showToast(mContext, "数量最低为1")
                        et_item_r_box_item_number.setText("1")
                        tempNumber = "1"
                    }
                    it.itemSelectNumber(et_item_r_box_item_number,pPosition, postion, item, groupItem, tempNumber)
                }, 300)
            }
        }

        // Subtract sends false and add sends true with both indexes; the listener decides the new
        // quantity.
        iv_item_r_box_item_sub.setOnClickListener { listener?.itemAddOrSubClickListener(false,item, pPosition,groupItem, postion) }
        iv_item_r_box_item_add.setOnClickListener { listener?.itemAddOrSubClickListener(true,item, pPosition,groupItem,postion) }
        ivSelect.setOnClickListener { listener?.itemSelectItem(item,pPosition,groupItem, postion) }
    }

    private fun setTvContent(tv: TextView, sequence: CharSequence?) = kotlin.run { tv.text = sequence }
    /**
     * GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private fun setGone(view: View, show: Boolean) = kotlin.run { view.visibility = if (show) View.VISIBLE else View.GONE }


    /**
     * In every method pPosition or index is the outer group row, and position or zPostion is the
     * child index inside it.
     */
    interface RecyclerItemListener {
        fun itemSelectItem(data: Group,pPosition: Int,groupItem: GroupItem, position: Int)
        fun itemAddOrSubClickListener(addOrSub: Boolean, data: Group,pPosition: Int,groupItem: GroupItem, position: Int)
        fun itemSelectNumber(v: View,index: Int, zPostion: Int, data: Group, z_data: GroupItem, number: String)
    }
}
