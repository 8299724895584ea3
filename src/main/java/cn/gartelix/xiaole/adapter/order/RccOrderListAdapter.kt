/*
 * Binds each order record into one list row. The order's numeric status picks up to two
 * action-button labels, the colour of the status text, and which wording the price and points tags
 * use. Everything is then pushed onto the row through one chain of holder setters. A tap on either
 * button goes to the registered listener with that button's current text and the order, so
 * handlers tell actions apart by label text.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.order.OrderListsX

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 订单列表数据
 * */
class RccOrderListAdapter(var mContext: Context, var infoList: List<OrderListsX>) : BaseQuickAdapter<OrderListsX, BaseViewHolder>(R.layout.item_rcc_order_list, infoList) {
    /**
     * Stays null until setRecyclerListener is called; until then the click lambdas' safe calls
     * drop every tap.
     */
    private var listener: RecyclerItemListener? = null

    interface RecyclerItemListener {
        fun itemClickListener(pPosition: Int)
        /**
         * com carries the visible text of the tapped button, so handlers must compare it against
         * the same string resources convert assigns.
         */
        fun btmOnClickListener(com: String, item: OrderListsX)
    }

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Statuses not matched by the when keep the defaults: both labels empty (both buttons hidden),
     * green status text, money and points "0", and the isShow tag wording.
     */
    override fun convert(holder: BaseViewHolder, item: OrderListsX) {
        val tvOrderItemLife = holder.getView<TextView>(R.id.tv_rcc_order_item_life)
        val tvOrderItemRight = holder.getView<TextView>(R.id.tv_rcc_order_item_right)
        // The date comes from the start time only, and both times are formatted as hour-minute,
        // giving a row text like "date 10:00--12:00".
        val ymdt = KotlinTimeUtil.getYMDT(item.appointmentStartTime)
        val starTime = JavaTimeUtil.getFormatTime(item.appointmentStartTime, JavaTimeUtil.DateFormatUtil.HM)
        val endTime = JavaTimeUtil.getFormatTime(item.appointmentEndTime, JavaTimeUtil.DateFormatUtil.HM)
        var left = ""
        var right = ""
        // Also acts as the exception flag: the exception icon is shown only when this ends up as
        // red_one.
        var color = R.color.text_green
        var moeny = "0"
        var dou = "0"
        // When true, the tags use future_price and future_integral; statuses 20, 21 and 25 set it
        // false to pick cost_one and this_integral_two.
        var isShow = true
        when (item.orderStatus) {
            0 -> {
                // A positive abnormal-reason status swaps the right label from reminder to
                // reorder; the left cancel label is the same either way.
                if (item.orderAbnormalReasonStatus > 0) {
                    left = mContext.getString(R.string.canner_order)
                    right = mContext.getString(R.string.reorder)
                } else {
                    left = mContext.getString(R.string.canner_order)
                    right = mContext.getString(R.string.reminder)
                }
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
                color = if (item.orderAbnormalReasonStatus > 0) R.color.red_one else R.color.text_green
            }
            10 -> {
                right = mContext.getString(R.string.connection_teacher)
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
                color = if (item.orderAbnormalReasonStatus > 0) R.color.red_one else R.color.text_green
            }
            // Colour is not reassigned here, so statuses 7 and 8 stay green and never show the
            // exception icon, even with an abnormal reason.
            7, 8 -> {
                right = mContext.getString(R.string.delete_order)
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
            }

            15, 16 -> {
                left = mContext.getString(R.string.look_address)
                right = mContext.getString(R.string.connection_teacher)
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
                color = if (item.orderAbnormalReasonStatus > 0) R.color.red_one else R.color.text_green
            }

            20 -> {
                // With an abnormal reason the right label is empty, which hides the right button
                // below.
                right = if (item.orderAbnormalReasonStatus > 0) "" else mContext.getString(R.string.sure_changer)
                isShow = false
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
                color = if (item.orderAbnormalReasonStatus > 0) R.color.red_one else R.color.text_green
            }

            21, 25 -> {
                // Comment status 1 leaves one right button labelled service; any other value puts
                // service on the left and evaluate on the right.
                right = if (item.orderCommentStatus == 1) {
                    mContext.getString(R.string.service)
                } else {
                    left = mContext.getString(R.string.service)
                    mContext.getString(R.string.evaluate)
                }
                isShow = false
                dou = item.orderRealIntegration.toString()
                moeny = item.orderRealAmount.toString()
                color = if (item.orderAbnormalReasonStatus > 0) R.color.red_one else R.color.text_green
            }
        }
        // setGone hides a view when its flag is true, so the first-order tag shows only when
        // firstOrder is 1, and the welfare icon hides when rccFreeOrder is 0.
        holder.setText(R.id.tv_rcc_order_item_status, item.statusDesc)
                .setText(R.id.tv_rcc_order_item_number, item.id)
                .setText(R.id.tv_rcc_order_item_time, "$ymdt $starTime--$endTime")
                .setText(R.id.tv_rcc_order_item_moeny_tag, if (isShow) mContext.resources.getString(R.string.future_price) else mContext.resources.getString(R.string.cost_one))
                .setText(R.id.tv_rcc_order_item_dou_tag, if (isShow) mContext.resources.getString(R.string.future_integral) else mContext.resources.getString(R.string.this_integral_two))
                .setText(R.id.tv_rcc_order_item_moeny, KotlinStringUtil.getTextYMoney() + moeny)
                .setGone(R.id.iv_rcc_order_item_tag, !(item.firstOrder == 1))
                .setGone(R.id.iv_rcc_order_item_welface, item.rccFreeOrder == 0)
                .setText(R.id.tv_rcc_order_item_dou, dou)
                .setTextColor(R.id.tv_rcc_order_item_status, mContext.resources.getColor(color))
                .setGone(R.id.tv_rcc_order_item_life, KotlinStringUtil.isEmpty(left))
                .setGone(R.id.tv_rcc_order_item_right, KotlinStringUtil.isEmpty(right))
                .setGone(R.id.iv_rcc_order_item_exception, color != R.color.red_one)

                .setText(R.id.tv_rcc_order_item_life, left)
                .setText(R.id.tv_rcc_order_item_right, right)
                .setTextColor(R.id.tv_rcc_order_item_life, mContext.resources.getColor(R.color.text_main_bg))
                .setTextColor(R.id.tv_rcc_order_item_right, mContext.resources.getColor(R.color.text_green))
                .setBackgroundResource(R.id.tv_rcc_order_item_life, R.drawable.gm_line_mian_30)
                .setBackgroundResource(R.id.tv_rcc_order_item_right, R.drawable.gm_line_green_30)

        // The label is read from the view at tap time, so it matches whatever text this bind last
        // set.
        tvOrderItemLife.setOnClickListener { listener?.btmOnClickListener(KotlinStringUtil.getObjectToStr(tvOrderItemLife), item) }
        tvOrderItemRight.setOnClickListener { listener?.btmOnClickListener(KotlinStringUtil.getObjectToStr(tvOrderItemRight), item) }
    }
}
