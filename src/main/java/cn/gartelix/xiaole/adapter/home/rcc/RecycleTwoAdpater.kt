/*
 * Binds each Children product into an item_recycle_two row, working out the price type, the price
 * text and which tag views show from the item's fields. convert picks an enterprise or first-order
 * rate, derives the shown price and two flags, then applies everything in one setter chain. Clicks
 * on the points tag and the add button go to the RecyclerItemListener given to
 * setRecyclerListener; until one is set, clicks do nothing.
 */
package cn.gartelix.xiaole.adapter.home.rcc

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.home.Children

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecycleTwoAdpater(var mContext: Context, var infoList: MutableList<Children>) : BaseQuickAdapter<Children, BaseViewHolder>(
    R.layout.item_recycle_two, infoList
) {

    private var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Children) {
        var position = holder.layoutPosition
        var view = holder.getView<ImageView>(R.id.iv_recycle_two)
        var tv_recycle_two_money = holder.getView<TextView>(R.id.tv_recycle_two_money)
        var add = holder.getView<ImageView>(R.id.iv_recycle_two_add)
        var line = holder.getView<View>(R.id.view_line_two_spance)
        var tag = holder.getView<LinearLayout>(R.id.ll_tag_Ji)
        // The divider shows only on the last item of infoList: with 5 items, only position 4 shows
        // it.
        if (position == infoList.size - 1) {
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }

        var price = 0.00
        var showPriceType = ""

        // The enterprise rate wins over the first-order rate. With enterpirseUp 0.1 and newUserUp
        // 0.2, the type is 企业价 and the price is 0.1. If neither rate is above 0, the type stays
        // empty and the price stays 0.
        if (item.enterpirseUp > 0) {
            price = item.enterpirseUp
            showPriceType = "企业价"
        } else if (item.newUserUp > 0) {
            price = item.newUserUp
            showPriceType = "首单价"
        }
        // 无价格类型时显示价为平均价，否则为活动价格
        val showPrice = if (KotlinStringUtil.isEmpty(showPriceType)) item.avgPrice else item.welfarePrice
        KotlinPicassoUtil.loadImager(view, item.icon)
        // 企业价 添加与展示
        var showEnterprise = !KotlinStringUtil.isEmpty(showPriceType) && item.avgPrice != 0.0
        var showActivity = !showEnterprise && !KotlinStringUtil.isEmpty(item.priceTitle) && item.avgPrice != 0.00
        var actdec = item.priceUpDesc
        var actTitle = item.priceTitle
        // An average price of 0 swaps the price for the description in grey and hides the unit,
        // the currency tag and the activity views. Those activity views are set gone twice, and
        // the later showActivity calls decide. The rate is multiplied by 100 for the percent
        // label, so 0.1 reads as 10.
        holder.setText(R.id.tv_recycle_two_name, item.name)
            .setText(R.id.tv_recycle_two_fen, "+" + item.point)
            .setText(R.id.tv_recycle_two_money_tag, KotlinStringUtil.textYMoney)
            .setGone(R.id.ll_tag_Ji, item.point == 0)
            .setText(R.id.tv_recycle_two_money, if (item.avgPrice == 0.0) item.description else "${showPrice}/")
            .setTextColor(R.id.tv_recycle_two_money, mContext.resources.getColor(if (item.avgPrice == 0.0) R.color.text_fu_bg else R.color.red_one))
            .setText(R.id.tv_recycle_two_money_unit, item.productUnit)
            .setText(R.id.tv_rcc_two_three, actTitle)
            .setText(R.id.tv_rcc_two_three_two, "${actdec}")
            .setGone(R.id.tv_recycle_two_money_unit, item.avgPrice == 0.0)
            .setGone(R.id.tv_recycle_two_money_tag, item.avgPrice == 0.0)
            .setGone(R.id.tv_rcc_two_three, item.avgPrice == 0.0)
            .setGone(R.id.ll_rcc_two_three, item.avgPrice == 0.0)

            // 企业价 / 首单价 样式
            .setText(R.id.tv_item_recycle_two_tag, "${showPriceType}")
            .setText(R.id.tv_item_recycle_old_m_update, "${JavaArithUtil.mul(price, 100.0, 2)}%")
            .setText(R.id.tv_item_recycle_old_m_tag, "${KotlinStringUtil.textYMoney}${item.avgPrice}/${item.productUnit}")
            .setGone(R.id.tv_item_recycle_two_tag, !showEnterprise)
            .setGone(R.id.tv_item_recycle_old_m_update, !showEnterprise)
            .setGone(R.id.tv_item_recycle_old_tag, !showEnterprise)
            .setGone(R.id.tv_item_recycle_old_m_tag, !showEnterprise)
            // 活动价格 展示
            .setGone(R.id.tv_rcc_two_three, !showActivity)
            .setGone(R.id.ll_rcc_two_three, !showActivity)


        // Large text for a real price, small text when the description stands in for it.
        tv_recycle_two_money.textSize = if (item.avgPrice != 0.0) 17f else 8f
        // Listeners are set again on every bind because rows are reused, and each one captures the
        // item bound this time.
        tag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.douClickListener()
            }
        })
        // Hands over the product image and the add button for the add-to-cart animation.
        add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 加入购物车的动效
                listener?.viewClickListener(view, add, item)
            }
        })
    }

    interface RecyclerItemListener {
        // 可获得小豆
        fun douClickListener()

        // 类目动效
        fun viewClickListener(goodimg: ImageView, add: ImageView, data: Children)

        // 二级类目
        fun itemClickListener()
    }
}
