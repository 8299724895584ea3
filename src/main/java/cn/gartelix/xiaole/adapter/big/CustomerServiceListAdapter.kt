/*
 * Binds after-sales records to rows of item_customer_service_list, showing id, status text,
 * product name, picture, a joined attribute string, return count and a total of count times real
 * price. The right button's text is chosen from morStatus. Taps on either button pass the button's
 * string and the row's item to the one registered RecyclerItemListener. Long-pressing the number
 * copies the id.
 */
package cn.gartelix.xiaole.adapter.big

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.vo.big.CustomerServiceListChild
import cn.gartelix.xiaole.vo.box.GmBoxAttr
import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil.getObjectToStr
import com.daldara.yflLibrary.kotlin.KotlinStringUtil.isEmpty
import com.daldara.yflLibrary.kotlin.KotlinStringUtil.setBtnVinOrGone
import com.daldara.yflLibrary.kotlin.KotlinStringUtil.textYMoney
import com.daldara.yflLibrary.kotlin.KotlinUtil.copyText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 售后全部列表数据适配器
 */
class CustomerServiceListAdapter @JvmOverloads constructor(
    var mContext: Context,
    var infoList: MutableList<CustomerServiceListChild>
) : BaseQuickAdapter<CustomerServiceListChild, BaseViewHolder>(
    R.layout.item_customer_service_list,
    infoList
) {
    /**
     * Stays null until setRecyclerListener is called; until then button taps do nothing.
     */
    private var listener:RecyclerItemListener? = null

    fun setRecyclerListener(listener: RecyclerItemListener) {
        this.listener = listener
    }

    interface RecyclerItemListener {
        //按钮点击
        fun itemBtnClickListener(com: String, vo: CustomerServiceListChild)
    }

    /**
     * Runs for each bound row, so click listeners are replaced on every bind and always capture
     * the current item.
     */
    override fun convert(holder: BaseViewHolder, item: CustomerServiceListChild) {
        val imgLogo = holder.getView<ImageView>(R.id.iv_c_s_l_logo)
        val btnLife = holder.getView<Button>(R.id.btn_c_s_l_life)
        val btnRight = holder.getView<Button>(R.id.btn_c_s_l_right)
        val tvNumber = holder.getView<TextView>(R.id.tv_c_s_l_number)
        KotlinPicassoUtil.loadImager(imgLogo, item.morProductPic)
        val stringBuffer = StringBuffer()
        //相乘总价
        val mul = JavaArithUtil.mul(item.morProductCount, item.morProductRealPrice, 2)

        //设置属性
        if (!item.morProductAttrObj.isNullOrEmpty())
            // Key and value are appended with no separator and each pair ends with ";", so
            // attributes {color: red, size: L} give "colorred;sizeL;".
            for (attr in item.morProductAttrObj!!) {
            stringBuffer.append(attr.key.toString())
            stringBuffer.append(attr.value.toString())
            stringBuffer.append(";")
        }
        /**
         * 根据状态设置右侧按钮文字
         */
        val longAddress:String?
        when (item.morStatus) {
            // Statuses 7 and 3 share the refund_progress text; any unlisted status gets an empty
            // string.
            0 -> {
                longAddress = mContext.getString(R.string.canner_ask)
            }
            7 -> {
                longAddress = mContext.getString(R.string.refund_progress)
            }
            3 -> {
                longAddress = mContext.getString(R.string.refund_progress)
            }
            else -> {
                longAddress = ""
            }
        }
        // The left button is always given an empty string, so its click handler returns at the
        // empty-label check.
        setBtnVinOrGone(btnLife, "")
        setBtnVinOrGone(btnRight, longAddress)
        btnLife.setOnClickListener { view ->
            val label = getObjectToStr(btnLife)
            // An empty button string means no action is offered, so the listener is not called.
            if (isEmpty(label)) {
                return@setOnClickListener
            }
            if (listener != null) {
                listener!!.itemBtnClickListener(label, item)
            }
        }
        btnRight.setOnClickListener { view ->
            val label = getObjectToStr(btnRight)
            if (isEmpty(label)) {
                return@setOnClickListener
            }
            if (listener != null) {
                listener!!.itemBtnClickListener(label, item)
            }
        }
        // Returning false leaves the long press unconsumed.
        tvNumber.setOnLongClickListener { view ->
            copyText(mContext,item.id)
            false
        }
        // The attribute row is shown only when at least one attribute was appended.
        holder.setText(R.id.tv_c_s_l_number,item.id)
            .setText(R.id.tv_c_s_l_status, item.statusDesc)
            .setText(R.id.tv_c_s_l_title, item.morProductName)
            .setText(R.id.tv_c_s_l_attr, stringBuffer.toString())
            .setVisible(R.id.rl_c_s_l_attr,!isEmpty(stringBuffer.toString()))
            .setText(R.id.tv_c_s_l_money_number, "x " + item.morApplyReturnCount)
            .setText(R.id.tv_c_s_l_money, textYMoney + " "+mul)
    }
}
