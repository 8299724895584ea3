/*
 * Shows the result of a WeChat payment and sends the user on from there. Which screen or service
 * comes next depends on the shared DataMessageVo.payStatus and DataMessageVo.weiPayOrderId, which
 * must be set before this activity starts. onInitCreateView calls initEvent, which reads the
 * isSuccess extra, wires the two buttons, relabels them for the status, and then calls
 * showSuccess. On success, showSuccess shows a status-specific message and starts the matching
 * result service. On failure it opens a detail screen or service and finishes at once. The two
 * button handlers later read the same shared status again.
 */
package cn.gartelix.xiaole.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.service.BigPayService
import cn.gartelix.xiaole.service.BigSubPayService
import cn.gartelix.xiaole.service.CannerPhonePayIntentService
import cn.gartelix.xiaole.service.PayResultService
import cn.gartelix.xiaole.service.RewardPayService
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity

import com.daldara.yflLibrary.base.StartActivityManger
import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import java.util.Date

class WxResultActivity : BaseActivity() {

    companion object {
        /**
         * Exposes the private extra key so launching code can put the success flag into its
         * Intent.
         */
        fun getIS_SUCCESS(): String {
            return IS_SUCCESS
        }

        private val IS_SUCCESS: String = "isSuccess"
    }

    /**
     * Starts as true, so a launch without the extra counts as a successful payment.
     */
    private var mIsSuccess: Boolean = true


    /**
     * initEvent does all the work and may already finish the activity through showSuccess. The two
     * calls after it have empty bodies.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent() {

        intent?.let {
            // getBooleanExtra returns the default true when the key is absent.
            mIsSuccess = it.getBooleanExtra(IS_SUCCESS, true)
        }

        this.findViewById<TextView>(R.id.tv_wxpay_shop).setOnClickListener { startShopHome() }

        this.findViewById<TextView>(R.id.tv_wxpay_shop_detail).setOnClickListener { startShopDeteal() }

        // Only the first label differs. Status 0 reads "back to mall" and statuses 1 to 3 read
        // "back". For status 4 or any other value, the layout's own labels stay.
        when (DataMessageVo.payStatus) {
            0 -> {
                this.findViewById<TextView>(R.id.tv_wxpay_shop)
                    .setText("返回商城")
                this.findViewById<TextView>(R.id.tv_wxpay_shop_detail)
                    .setText("查看订单")
            }
            1 -> {
                this.findViewById<TextView>(R.id.tv_wxpay_shop)
                    .setText("返回")
                this.findViewById<TextView>(R.id.tv_wxpay_shop_detail)
                    .setText("查看订单")
            }
            2 -> {
                this.findViewById<TextView>(R.id.tv_wxpay_shop)
                    .setText("返回")
                this.findViewById<TextView>(R.id.tv_wxpay_shop_detail)
                    .setText("查看订单")
            }
            3 -> {
                this.findViewById<TextView>(R.id.tv_wxpay_shop)
                    .setText("返回")
                this.findViewById<TextView>(R.id.tv_wxpay_shop_detail)
                    .setText("查看订单")
            }
        }

        showSuccess(mIsSuccess)
    }

    /**
     * With no stored order id, it toasts an order-creation failure and closes. Otherwise it opens
     * the detail screen for the status. Statuses 1 and 3 share BigOrderDetailActivity. For status
     * 4 or an unknown status, nothing happens and the screen stays open.
     */
    private fun startShopDeteal() {
        if (KotlinStringUtil.isEmpty(DataMessageVo.weiPayOrderId)) {
            T.showToast(this, "订单创建失败")
            finish()
        } else {
            when (DataMessageVo.payStatus) {
                0 -> {
                    val intent: Intent = Intent(this, ShopOrderDetailActivity::class.java)
                    // The shop detail screen takes the plain "id" key and gets no title extra
                    // here, unlike the other branches.
                    intent.putExtra("id", DataMessageVo.weiPayOrderId)
                    startActivity(intent)
                    finish()

                }
                1 -> {
                    val intent: Intent = Intent(this, BigOrderDetailActivity::class.java)
                    intent.putExtra(BigOrderDetailActivity.ID, DataMessageVo.weiPayOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "详情")
                    startActivity(intent)
                    finish()
                }
                2 -> {
                    val intent: Intent = Intent(this, RechargeMoneyDetailActivity::class.java)
                    // Recharge details use their own key constant rather than
                    // BigOrderDetailActivity.ID.
                    intent.putExtra(
                        RechargeMoneyDetailActivity.ORDERID,
                        DataMessageVo.weiPayOrderId
                    )
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "充值详情")
                    startActivity(intent)
                    finish()
                }
                3 -> {
                    val intent: Intent = Intent(this, BigOrderDetailActivity::class.java)
                    intent.putExtra(BigOrderDetailActivity.ID, DataMessageVo.weiPayOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "详情")
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Status 2 only closes this screen, returning to whatever lies beneath it. Statuses 0, 1 and 3
     * first start MainActivity. For any other status the button does nothing.
     */
    private fun startShopHome() {

        when (DataMessageVo.payStatus) {
            0, 1 -> {
                val intent: Intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
            2 -> {
                finish()
            }
            3 -> {
                val intent: Intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

    }

    /**
     * On success with a non-empty order id, it sets the message and starts a service with the
     * order id and "1". For example, status 1 with id "A1" shows sub_success and calls
     * BigPayService.startActionFoo(this, "A1", "1"). On success with an empty id, nothing is
     * reported.
     */
    private fun showSuccess(boolean: Boolean) {
        if (boolean) {
            if (!KotlinStringUtil.isEmpty(DataMessageVo.weiPayOrderId)) {
                when (DataMessageVo.payStatus) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_pay_content)
                            .setText(getString(R.string.pay_success))
                        PayResultService.startActionFoo(
                            this,
                            DataMessageVo.weiPayOrderId,
                            "1"
                        )
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_pay_content)
                            .setText(getString(R.string.sub_success))
                        BigPayService.startActionFoo(this, DataMessageVo.weiPayOrderId, "1")
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_pay_content)
                            .setText(getString(R.string.payphone_success))
                        PayResultService.startActionFoo(
                            this,
                            DataMessageVo.weiPayOrderId,
                            "1"
                        )
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_pay_content)
                            .setText(getString(R.string.sub_success))
                        BigSubPayService.startActionFoo(
                            this,
                            DataMessageVo.weiPayOrderId,
                            "1"
                        )
                    }
                    // Status 4 has no result text; it toasts the reward success and closes. The
                    // time stamp below still runs on the finishing activity.
                    4 -> {
                        T.showToast(this,"打赏成功")
                        RewardPayService.startActionFoo(this, DataMessageVo.weiPayOrderId, "1")
                        finish()
                    }
                }
            }
        } else {
            // On failure, every status except 2 and 4 opens an order detail screen titled "order
            // details". Status 2 starts CannerPhonePayIntentService with an empty third argument.
            // Status 4 only toasts.
            when (DataMessageVo.payStatus) {
                0 -> {
                    val intent: Intent = Intent(this, ShopOrderDetailActivity::class.java)
                    intent.putExtra("id", DataMessageVo.weiPayOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "订单详情")
                    startActivity(intent)
                }
                1 -> {
                    val intent: Intent = Intent(this, BigOrderDetailActivity::class.java)
                    intent.putExtra(BigOrderDetailActivity.ID, DataMessageVo.weiPayOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "订单详情")
                    startActivity(intent)
                }
                2 -> {
                    CannerPhonePayIntentService.startActionFoo(
                        this,
                        DataMessageVo.weiPayOrderId,
                        ""
                    )
                }
                3 -> {
                    val intent: Intent = Intent(this, BigOrderDetailActivity::class.java)
                    intent.putExtra(BigOrderDetailActivity.ID, DataMessageVo.weiPayOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "订单详情")
                    startActivity(intent)
                }
                4 -> {
                    T.showToast(this,"打赏失败")
                }
            }
            // Runs for every failure status, including unknown ones, so a failed payment never
            // stays on this screen.
            finish()
        }

        // The shown payment time is the device's current time when this screen opens. It is set on
        // every path, even after finish() was called.
        val curDate = Date()
        val str = JavaTimeUtil.dateToString(curDate)

        findViewById<TextView>(R.id.tv_pay_time).setText(str)

    }

    /**
     * Currently does nothing.
     */
    private fun initViewModel() {


    }

    /**
     * Currently does nothing.
     */
    private fun initListener() {

    }

    /**
     * This layout must contain tv_wxpay_shop, tv_wxpay_shop_detail, tv_pay_content and
     * tv_pay_time, because their findViewById results are used directly without checks.
     */
    override fun setInitContentView(): Int {
        return R.layout.activity_wx_result
    }
}
