/*
 * Binds one shop order per row from a ShopDetailInfomVo: order number, pay amount, status text or
 * icon, two action buttons and a nested grid of the order's items. The order's moStatus (plus
 * moRefundState for status 4) picks each button's label, background and text colour. A button's
 * click hands its string form and the row's item to the RecyclerItemListener set through
 * setRecyclerListener. A tap on a nested item is reported as a click on this outer row at the
 * position captured at bind time.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShopOrderListItemAdapter
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Rows use item_my_shop_list, and infoList is handed to BaseQuickAdapter as its data list.
 */
class MyShopListAdapter(var mContext: Context, var infoList: MutableList<ShopDetailInfomVo>) : BaseQuickAdapter<ShopDetailInfomVo, BaseViewHolder>(R.layout.item_my_shop_list, infoList) {
    /**
     * Stays null until setRecyclerListener is called; while null, button clicks pass the empty
     * check and then do nothing because of the safe call.
     */
    internal var listener: RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    /**
     * Every bind sets labels, colours, backgrounds and click listeners on both buttons, so nothing
     * from a recycled row's earlier order survives.
     */
    override fun convert(holder: BaseViewHolder, item: ShopDetailInfomVo) {
        // Captured once here and used later by the nested adapter's click lambda, which reports
        // this value rather than re-reading the holder.
        val mPosition = holder.layoutPosition
        val mTvZZFafang = holder.getView<TextView>(R.id.tv_my_shop_list_status)
        val mShopRecyclerListener = holder.getView<RecyclerView>(R.id.rlv_shop_order_list)
        val mBtnLife = holder.getView<Button>(R.id.btn_shop_list_life)
        val mBtnRight = holder.getView<Button>(R.id.btn_shop_list_right)
        // Defaults give empty labels and the main line style; a status no branch matches (for
        // example 5) keeps both labels empty.
        var btnRight = ""
        var btnLife = ""
        var btnLifeBg = R.drawable.gm_line_mian_30
        var btnRightBg = R.drawable.gm_line_mian_30
        var btnLifeTextColor = R.color.text_main_bg
        var btnRightTextColor = R.color.text_main_bg

        // Only drives the status text and icon pair below; the button choice reads item.moStatus
        // directly.
        var status = item.moStatus


        // With status 3 the status text is hidden and iv_my_shop_status shown; with any other
        // status the text is shown and the icon hidden. The amount is the prefix from
        // getTextYMoney followed by moPayAmount.
        holder.setGone(R.id.tv_my_shop_list_status, status == 3)
                .setGone(R.id.iv_my_shop_status, status != 3)
                .setText(R.id.tv_my_shop_list_order, item.id)
                .setText(R.id.tv_my_shop_list_money_s, "" + KotlinStringUtil.getTextYMoney() + item.moPayAmount)

        val orderStatusDesc = item.orderStatusDesc

        // Each branch assigns all six button values. For status 0 the left button is cancel order
        // with the main style, and the right is pay with a yellow background and red text.
        when (item.moStatus) {
            0 -> {
                btnLife = mContext.getString(R.string.canner_order)
                btnRight = mContext.getString(R.string.pay_money)
                btnRightBg = R.drawable.gm_line_yellow_30
                btnLifeBg = R.drawable.gm_line_mian_30
                btnLifeTextColor = R.color.text_main_bg
                btnRightTextColor = R.color.red_one
            }
            1 -> {
                btnLife = ""
                btnRight = mContext.getString(R.string.delivery)
                btnLifeBg = R.drawable.gm_line_mian_30
                btnRightBg = R.drawable.gm_line_mian_30
                btnLifeTextColor = R.color.text_main_bg
                btnRightTextColor = R.color.text_main_bg
            }
            2 -> {
                btnLife = mContext.getString(R.string.looklogistics)
                btnRight = mContext.getString(R.string.confirm_receipt)
                btnLifeBg = R.drawable.gm_line_mian_30
                btnRightBg = R.drawable.gm_line_yellow_30
                btnLifeTextColor = R.color.text_main_bg
                btnRightTextColor = R.color.red_one
            }
            3 -> {
                btnLife = ""
                btnRight = mContext.getString(R.string.again_buy_one)
                btnLifeBg = R.drawable.gm_line_mian_30
                btnRightBg = R.drawable.gm_line_yellow_30
                btnLifeTextColor = R.color.text_main_bg
                btnRightTextColor = R.color.red_one
            }
            // A nonzero moRefundState leaves only buy again, on the right and highlighted; zero
            // shows buy again on the left and delete order on the right, both plain.
            4 -> {
                if (item.moRefundState != 0) {
                    btnLife = ""
                    btnRight = mContext.getString(R.string.again_buy_one)
                    btnLifeBg = R.drawable.gm_line_mian_30
                    btnRightBg = R.drawable.gm_line_yellow_30
                    btnLifeTextColor = R.color.text_main_bg
                    btnRightTextColor = R.color.red_one
                } else {
                    btnLife = mContext.getString(R.string.again_buy_one)
                    btnRight = mContext.getString(R.string.delete_order)
                    btnLifeBg = R.drawable.gm_line_mian_30
                    btnRightBg = R.drawable.gm_line_mian_30
                    btnLifeTextColor = R.color.text_main_bg
                    btnRightTextColor = R.color.text_main_bg
                }
            }
            6 -> {
                btnLife = ""
                btnRight = mContext.getString(R.string.refund_going)
                btnLifeBg = R.drawable.gm_line_mian_30
                btnLifeTextColor = R.color.text_main_bg
                btnRightBg = R.drawable.gm_line_yellow_30
                btnRightTextColor = R.color.red_one
            }
        }


        // Called with the chosen label, which is empty when a branch or the default leaves no
        // action for that button.
        KotlinStringUtil.setBtnVinOrGone(mBtnLife, btnLife)
        KotlinStringUtil.setBtnVinOrGone(mBtnRight, btnRight)


        // The colour values chosen above are resource ids and are resolved to colours only here.
        mBtnLife.setTextColor(mContext.resources.getColor(btnLifeTextColor))
        mBtnRight.setTextColor(mContext.resources.getColor(btnRightTextColor))

        mBtnLife.setBackgroundResource(btnLifeBg)
        mBtnRight.setBackgroundResource(btnRightBg)


        // Replaced on every bind, so the lambda always closes over the item currently shown in
        // this row.
        mBtnLife.setOnClickListener {
            val mStringObj = KotlinStringUtil.getObjectToStr(mBtnLife)

            // An empty string from getObjectToStr means no action, so the listener is not called.
            if (KotlinStringUtil.isEmpty(mStringObj)) return@setOnClickListener
            listener?.itemBtnOnClickListener(mStringObj, item)
        }


        mBtnRight.setOnClickListener {
            val mStringObj = KotlinStringUtil.getObjectToStr(mBtnRight)
            if (KotlinStringUtil.isEmpty(mStringObj)) return@setOnClickListener
            listener?.itemBtnOnClickListener(mStringObj, item)
        }


        // Set even when status 3 has hidden this view.
        mTvZZFafang.text = orderStatusDesc
        // 设置订单详情
        val shopAdapter = ShopOrderListItemAdapter(mContext, item.items)
        // A new nested adapter is built on each bind from item.items.
        KotlinRecyclerUtils.setGridManage(mContext, mShopRecyclerListener, shopAdapter)
        shopAdapter.setOnItemClickListener { adapter, view, position -> setOnItemClick(view, mPosition) }

    }

    /**
     * com receives the string form of the clicked button, and mVo receives the order bound to that
     * row.
     */
    interface RecyclerItemListener {
        fun itemBtnOnClickListener(com: String, mVo: ShopDetailInfomVo)
    }
}
