/*
 * Bottom-sheet payment picker that lets the user choose one of three payment methods, shows the
 * price and hands the chosen method to the subclass. onCreate sizes the window and inflates the
 * layout. bindViewData then decides from money and leprice whether the third option is allowed,
 * and initEvent wires the clicks. mPayNumber is the state the click handlers share, and it is read
 * only when the submit button fires payListener. The close icon calls dialogDismiss instead, and
 * subclasses supply both callbacks.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.gartelix.xiaole.R
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

/**
 * description：支付选中提示
 */
abstract class PayShopSelectDialog(mContext: Context, var money: String, var pice: String, var leprice: Double, var leTag: String) : AlertDialog(mContext, R.style.mydialog) {

    var mContext: Context = mContext
    private var metrics: DisplayMetrics = context.resources.displayMetrics
    /**
     * Method code passed to payListener: 1 for ll_pay_weixin (the default), 2 for ll_pay_alipay, 3
     * for ll_pay_money.
     */
    private var mPayNumber = 1
    /**
     * Whether option 3 may be chosen; set in bindViewData and checked by the ll_pay_money click.
     */
    private var mAblePay = true

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        setContentView(R.layout.dialog_pay_shop_select)

        bindViewData()
        initEvent()
    }

    private fun bindViewData() {
        findViewById<TextView>(R.id.tv_pay_select_tag).text = KotlinStringUtil.getTextYMoney()
        findViewById<TextView>(R.id.tv_pay_money_number).text = pice
        findViewById<TextView>(R.id.tv_pay_money).text = money

        mAblePay = money.toDouble() > leprice
        // All three colours follow one rule: text_main_bg when option 3 is allowed, text_fu_bg
        // when it is not. The inverted test on the third line gives the same result.
        findViewById<TextView>(R.id.tv_dialog_pay_tag).setTextColor(mContext.resources.getColor(if (mAblePay) R.color.text_main_bg else R.color.text_fu_bg))
        findViewById<TextView>(R.id.tv_pay_money).setTextColor(mContext.resources.getColor(if (mAblePay) R.color.text_main_bg else R.color.text_fu_bg))
        findViewById<TextView>(R.id.tv_dialog_pay_tag_one).setTextColor(mContext.resources.getColor(if (!mAblePay) R.color.text_fu_bg else R.color.text_main_bg))

        KotlinStringUtil.setVinOrGoneWithCom(findViewById(R.id.tv_pay_money_tag), leTag)
        // With an empty leTag the whole ll_pay_shop_select row is hidden.
        findViewById<RelativeLayout>(R.id.ll_pay_shop_select).visibility = if (KotlinStringUtil.isEmpty(leTag)) View.GONE else View.VISIBLE

    }

    private fun initEvent() {
        // Marks option 1 as selected to match the initial mPayNumber of 1.
        showSelect(true, false, false)

        findViewById<LinearLayout>(R.id.ll_pay_weixin).setOnClickListener {
            mPayNumber = 1
            showPrice(false)
            showSelect(true, false, false)
        }


        findViewById<LinearLayout>(R.id.ll_pay_alipay).setOnClickListener {
            mPayNumber = 2
            showPrice(false)
            showSelect(false, true, false)
        }


        findViewById<LinearLayout>(R.id.ll_pay_money).setOnClickListener {
            if (mAblePay) {
                mPayNumber = 3
                // Option 3 shows leprice in place of pice; the other two options restore pice
                // through showPrice(false).
                showPrice(true)
                showSelect(false, false, true)

            } else {
                T.showToast(mContext, context.getString(R.string.sum_insufficient))
            }
        }

        findViewById<Button>(R.id.btn_pay_submit).setOnClickListener {
            // The dialog is dismissed before payListener receives mPayNumber.
            dismiss()
            payListener(mPayNumber)
        }

        findViewById<ImageView>(R.id.iv_pay_close).setOnClickListener {
            dismiss()
            dialogDismiss()
        }
    }

    private fun showPrice(paySum: Boolean) {
        // leprice is printed with Double.toString, so 5.0 appears as "5.0" whatever format pice
        // uses.
        findViewById<TextView>(R.id.tv_pay_money_number).text = if (paySum) leprice.toString() else pice
    }

    private fun showSelect(wein: Boolean, alipay: Boolean, money: Boolean) {
        showImg(findViewById(R.id.iv_pay_weixin), wein)
        showImg(findViewById(R.id.iv_pay_alipay), alipay)
        showImg(findViewById(R.id.iv_pay_money), money)
    }

    private fun showImg(iv: ImageView, show: Boolean) {
        // INVISIBLE rather than GONE keeps the space of each check mark, so the rows do not shift
        // when the selection moves.
        iv.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun setSizeMode() {
        val w = window
        //获取当前Activity所在的窗体
        val lp = w!!.attributes
        //获取布局参数
        lp.width = metrics.widthPixels
        //屏幕宽度设置弹出框宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //屏幕高度自适应显示内容
        w.attributes = lp
        //位于底部
        w.setGravity(Gravity.BOTTOM)
    }

    abstract fun payListener(postion: Int)

    abstract fun dialogDismiss()

}
