/*
 * Centred dialog that collects a typed amount and one of three payment methods, then passes both
 * to the subclass. onCreate sizes the window and lets the soft keyboard reach the amount field. It
 * then inflates the layout, attaches JavaMoneyTextWatcher to the field, fills the labels and wires
 * the clicks. mSelectType is the shared state that the three option rows change and the confirm
 * button reads; cancelling calls dismissDialog instead.
 */
package cn.gartelix.xiaole.view.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.gartelix.xiaole.R
import com.daldara.yflLibrary.java.JavaMoneyTextWatcher
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

/**
 * description：打赏
 */
abstract class RewardDialog(mContext: Context, var price: String) : AlertDialog(mContext, R.style.mydialogs) {

    var mContext: Context = mContext
    private var metrics: DisplayMetrics = context.resources.displayMetrics
    /**
     * Method code sent to sureDialog: 1 for ll_reward_pay_weixin (the default), 0 for
     * ll_reward_pay_alipay, 2 for ll_reward_pay_money. This numbering differs from
     * PayShopSelectDialog's 1, 2, 3.
     */
    private var mSelectType = 1

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSizeMode()
        // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM, which keeps the input method from
        // showing; clearing it lets the keyboard open for et_dialog_reward_money.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.dialog_reward)
        findViewById<EditText>(R.id.et_dialog_reward_money)!!.addTextChangedListener(JavaMoneyTextWatcher(findViewById<EditText>(R.id.et_dialog_reward_money)))
        initEvent()
        initListener()
    }

    private fun initEvent() {

        findViewById<TextView>(R.id.tv_dialog_reward_tag)!!.text = KotlinStringUtil.getTextYMoney()
        findViewById<TextView>(R.id.tv_reward_pay_money)!!.text = price
    }

    private fun initListener() {

        findViewById<TextView>(R.id.tv_dialog_reward_sure)!!.setOnClickListener {
            // Only an empty value is rejected here; the text is handed to sureDialog as a raw
            // string without being parsed.
            val number = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_dialog_reward_money)!!)

            if (KotlinStringUtil.isEmpty(number)) {
                T.showToast(mContext, "请输入打赏金额")
                return@setOnClickListener
            }
            dismiss()
            sureDialog(number, mSelectType)
        }
        findViewById<TextView>(R.id.tv_dialog_reward_canner)!!.setOnClickListener {
            dismiss()
            dismissDialog()
        }

        findViewById<LinearLayout>(R.id.ll_reward_pay_weixin)!!.setOnClickListener {

            // Tapping the row that is already selected returns early, so the icons are not set
            // again.
            if (mSelectType == 1) {
                return@setOnClickListener
            }
            mSelectType = 1
            setPaySelectIv(true, false, false)
        }

        findViewById<LinearLayout>(R.id.ll_reward_pay_alipay)!!.setOnClickListener {
            if (mSelectType == 0) {
                return@setOnClickListener
            }
            mSelectType = 0
            setPaySelectIv(false, true, false)
        }

        findViewById<LinearLayout>(R.id.ll_reward_pay_money)!!.setOnClickListener {
            if (mSelectType == 2) {
                return@setOnClickListener
            }
            mSelectType = 2
            setPaySelectIv(false, false, true)
        }

    }

    /**
     * Each icon switches between ic_select_s and ic_select_n, so after any option click exactly
     * one row shows the selected image.
     */
    private fun setPaySelectIv(weiXin: Boolean, alipay: Boolean, money: Boolean) {
        findViewById<ImageView>(R.id.iv_reward_pay_weixin)!!.setImageResource(if (weiXin) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
        findViewById<ImageView>(R.id.iv_reward_pay_alipay)!!.setImageResource(if (alipay) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
        findViewById<ImageView>(R.id.iv_reward_pay_money)!!.setImageResource(if (money) R.mipmap.ic_select_s else R.mipmap.ic_select_n)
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
        //居中显示
        w.setGravity(Gravity.CENTER)
    }


    abstract  fun sureDialog(number: String,payType:Int)
    abstract   fun dismissDialog()
}
