/*
 * Shows the outcome of a payment whose type, order id and pay type come from the launching intent,
 * while the global DataMessageVo.payStatus decides the button labels, which background service is
 * started, the message text and where each button leads. onInitCreateView reads the extras first,
 * wires the click handlers and the progress observer, sets the message, then starts the service
 * for the current status. The two button handlers read payStatus again when tapped, so they follow
 * whatever value it holds at that moment. The ViewModel drives a progress dialog through an Int
 * LiveData.
 */
package cn.gartelix.xiaole.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToListInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.service.BigPayService
import cn.gartelix.xiaole.service.BigSubPayService
import cn.gartelix.xiaole.service.PayResultService
import cn.gartelix.xiaole.ui.mainViewModel.PayResultViewModel

import kotlinx.android.synthetic.main.activity_pay_resut.*

import org.greenrobot.eventbus.EventBus

class PayResutActivity : BaseActivity() {


    companion object {
        //订单id
        const val ORDER_ID = "orderid"

        //是否付款成功
        const val TYPE = "type"
        /**
         * Compared against the TYPE extra in bindViewData; any other value, including a missing
         * extra, leaves tv_pay_content as the layout defines it.
         */
        const val SUCCESS = "success"
        const val ERROR = "error"

        //订单类型（大订单或者小订单
        const val PayType = "paytype"
    }

    /**
     * Filled in initEvent and passed unchanged to the services and navigation calls, so a missing
     * extra reaches them as null.
     */
    private var mOrder_Id: String? = ""
    private var mType: String? = ""
    private var mPayType: String? = ""

    /**
     * Lazy, so the ViewModel is obtained from this activity's provider on first use in
     * initViewModel and kept for its lifetime.
     */
    private val payResultViewModel: PayResultViewModel by lazy {
        ViewModelProviders.of(this).get(PayResultViewModel::class.java)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_pay_resut
    }


    override fun onInitCreateView(savedInstanceState: Bundle?) {
        // Must run first: bindViewData and the service starts below read the fields it fills.
        initEvent()
        initListener()
        initViewModel()
        bindViewData()
        // payStatus: 0 shop order, 1 and 3 big order, 2 recharge
        when (DataMessageVo.payStatus) {
            0 -> {
                tv_wxpay_shop.text = ("返回商城")
                tv_wxpay_shop_detail.text = ("查看订单")
                // Statuses 0 and 2 both hand the order to PayResultService, 1 uses BigPayService
                // and 3 BigSubPayService; any other status changes no labels and starts nothing.
                PayResultService.startActionFoo(
                        this,
                        mOrder_Id,
                        mPayType)
            }
            1 -> {
                tv_wxpay_shop.text = ("返回")
                tv_wxpay_shop_detail.text = ("查看订单")
                BigPayService.startActionFoo(
                        this,
                        mOrder_Id,
                        mPayType)
            }
            3 -> {
                tv_wxpay_shop.text = ("返回")
                tv_wxpay_shop_detail.text = ("查看订单")
                BigSubPayService.startActionFoo(
                        this,
                        mOrder_Id,
                        mPayType)
            }
            2 -> {
                tv_wxpay_shop.text = ("返回")
                tv_wxpay_shop_detail.text = ("查看订单")
                PayResultService.startActionFoo(
                        this,
                        mOrder_Id,
                        mPayType)
            }
        }
    }

    private fun bindViewData() {
        // For example, type "success" with payStatus 3 shows sub_success, while "error" shows
        // pay_error whatever the status.
        when (mType) {
            SUCCESS -> {
                when (DataMessageVo.payStatus) {
                    0 -> {
                        showContent(R.string.pay_success)
                    }
                    1, 3 -> {
                        showContent(R.string.sub_success)
                    }
                    2 -> {
                        showContent(R.string.payphone_success)
                    }
                }
            }
            ERROR -> {
                showContent(R.string.pay_error)
            }
        }
    }

    private fun showImager(resId: Int) {
        iv_pay_logo.setImageResource(resId)
    }

    private fun showContent(resId: Int) {
        tv_pay_content.text = (getString(resId))
    }

    /**
     *初始化数据
     */
    private fun initEvent() {
        activityid.text = "支付结果"
        intent?.let {
            mType = it.getStringExtra(TYPE)
            mOrder_Id = it.getStringExtra(ORDER_ID)
            mPayType = it.getStringExtra(PayType)
        }
    }

    private fun initListener() {
        // Every handled status opens a detail screen for the same order id and then finishes this
        // screen.
        tv_wxpay_shop_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (DataMessageVo.payStatus) {
                    0 -> {
                        // Posted sticky so a subscriber that registers after this screen closes
                        // still receives the "shoplist" event.
                        EventBus.getDefault().postSticky(ToListInfom("shoplist"))
                        mResultTo.startShopOrderInfom(mOrder_Id)
                        mResultTo.finishBase()
                    }
                    1, 3 -> {
                        mResultTo.startBigOrderDetail(mOrder_Id)
                        mResultTo.finishBase()
                    }
                    2 -> {
                        mResultTo.startRechargemoneyDetail(mOrder_Id)
                        mResultTo.finishBase()
                    }
                }
            }
        })
        // Only status 0 opens the main screen before finishing; 1, 2 and 3 just finish, and any
        // other status makes the tap do nothing.
        tv_wxpay_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (DataMessageVo.payStatus) {
                    0 -> {
                        mResultTo.startMain()
                        mResultTo.finishBase()
                    }
                    1, 3 -> {
                        mResultTo.finishBase()
                    }
                    2 -> {
                        mResultTo.finishBase()
                    }
                }
            }
        })
    }

    private fun initViewModel() {
        // 0 shows the progress dialog and 1 dismisses it; other values are ignored, and the
        // observer stops with this activity's lifecycle.
        payResultViewModel.isShowProgress().observe(this, Observer<Int> {
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })
    }
}
