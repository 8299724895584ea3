/*
 * Binds each order row. It fills in the number, total and status text, and maps the numeric
 * eoStatus to the labels of a left and a right button. It also builds a nested grid of the order's
 * items. The labels, the item, this adapter, both buttons, the holder, the nested list, the row
 * position and the status view go to three click listener objects created fresh on every bind, so
 * a recycled row never keeps a label from an earlier order. RecyclerItemListener is the contract
 * the registering screen implements.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.BigOrderChildVo
import cn.gartelix.xiaole.vo.big.BigOrderItemVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder


/**
 * 整单订单列表: one row per order with its items, total and up to two action buttons. The row
 * layout is the shop order list's (same parts: number, status, items, total, two buttons).
 */
class BigOrderMenuAdapter(var mContext: Context, var infoList: MutableList<BigOrderItemVo>) :
    BaseQuickAdapter<BigOrderItemVo, BaseViewHolder>(R.layout.item_my_shop_list, infoList) {

    /**
     * Stays null until setRecyclerListener is called, so earlier button taps are dropped.
     */
    var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: BigOrderItemVo) {
        // Read once at bind time, so taps on nested items report the row position of this bind.
        val mPosition = holder.layoutPosition
        val tvStatus = holder.getView<TextView>(R.id.tv_my_shop_list_status)
        val rlv = holder.getView<RecyclerView>(R.id.rlv_shop_order_list)
        val btnLife = holder.getView<Button>(R.id.btn_shop_list_life)
        val btnRight = holder.getView<Button>(R.id.btn_shop_list_right)

        // The status icon is always hidden in this list; the row shows its status only as text.
        holder.setGone(R.id.iv_my_shop_status, true)
            .setText(R.id.tv_my_shop_list_order, item.id)
            .setText(R.id.tv_my_shop_list_money_s, "${KotlinStringUtil.getTextYMoney()}${item.eoTotalAmount}")
        tvStatus.text = item.orderStatusDesc

        // The labels are the same as on the order detail screen; the fragment acts on the label.
        var life = ""
        var right = ""
        when (item.eoStatus) {
            0 -> {//待预付款
                life = mContext.getString(R.string.canner_order)
                right = mContext.getString(R.string.go_buy)
            }
            // Statuses 5 and 8 share one pair of labels.
            5, 8 -> {
                life = mContext.getString(R.string.canner_order)
                right = mContext.getString(R.string.reminder)
            }
            10 -> {//待派工
                life = mContext.getString(R.string.canner_order)
                right = mContext.getString(R.string.connection_teacher)
            }
            15 -> {//待上门
                life = mContext.getString(R.string.look_address)
                right = mContext.getString(R.string.connection_teacher)
            }
            // The left label stays empty for this status whatever the trade method.
            17 -> {//待付尾款; trade method 2 has no balance to pay
                if (item.eoTradeMethod == 0 || item.eoTradeMethod == 1) {
                    right = mContext.getString(R.string.payment_balance)
                }
            }
            20 -> right = mContext.getString(R.string.sure_over)//待完工
            25 -> right = mContext.getString(R.string.go_eva)//待评价
            // With eoRefundState 0 and eoRefundRepayStatus 0 no button shows; either one above 0
            // shows the refund label.
            30 -> {//已取消; refund progress only when there is a refund
                if (item.eoRefundState > 0 || item.eoRefundRepayStatus > 0) {
                    right = mContext.getString(R.string.refund_going)
                }
            }
            32 -> right = mContext.getString(R.string.refund_going)//已退款
        }
        // An empty label hides its button.
        KotlinStringUtil.setBtnVinOrGone(btnLife, life)
        KotlinStringUtil.setBtnVinOrGone(btnRight, right)
        // Each listener gets both button views, the holder and the status view, so handling one
        // button can reach the other button and the row's status text.
        btnLife.setOnClickListener(BigOrderMenuLifeClickListener(life, item, this, btnLife, btnRight, holder, rlv, mPosition, tvStatus))
        btnRight.setOnClickListener(BigOrderMenuRightClickListener(right, item, this, btnLife, btnRight, holder, rlv, mPosition, tvStatus))

        // The order's items; a tap on one counts as a tap on the whole order row.
        val items: List<BigOrderChildVo>? = item.items
        // A null items list binds as an empty grid; toMutableList makes a new list, so the child
        // adapter never changes item.items.
        val childAdapter = BigItemOrderMenuAdapter(mContext, items?.toMutableList() ?: mutableListOf())
        // A new child adapter and layout are set on every bind, replacing whatever a recycled row
        // held.
        KotlinRecyclerUtils.setGridManage(mContext, rlv, childAdapter)
        childAdapter.setOnItemClickListener(BigOrderMenuItemClickListener(this, btnLife, btnRight, holder, rlv, mPosition, tvStatus))
    }

    interface RecyclerItemListener {
        fun itemLifeClickListener(menu: String, data: BigOrderItemVo)

        fun itemRightClickListener(menu: String, data: BigOrderItemVo)
    }
}
