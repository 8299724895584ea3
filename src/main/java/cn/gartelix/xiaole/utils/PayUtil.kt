/*
 * Runs an in-app checkout. An order is first created, or an existing order id is taken. The user
 * then picks a payment method in a dialog, the server returns a payment payload, and that payload
 * goes to the WeChat or Alipay SDK or is handled as a direct (type 3) payment. Each public entry
 * point stores the activity, prices, order id and listener in fields, then calls the PayPresenter;
 * results come back through the PayControl.View overrides. The global DataMessageVo.payStatus is
 * set by the entry points (0 shop, 2 phone recharge, 4 reward). It is read later to choose the
 * result screen or service, so it must be set before any payment starts. Only the most recent
 * caller's listener and order are remembered.
 */
package cn.gartelix.xiaole.utils

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.mvp.control.PayControl
import cn.gartelix.xiaole.mvp.model.PayModel
import cn.gartelix.xiaole.mvp.presenter.PayPresenter
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultException
import cn.gartelix.xiaole.service.CannerPhonePayIntentService
import cn.gartelix.xiaole.service.PayResultService
import cn.gartelix.xiaole.service.RewardPayService
import cn.gartelix.xiaole.ui.PayResutActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity
import cn.gartelix.xiaole.view.dialog.PaySelectDialog
import cn.gartelix.xiaole.view.dialog.PayShopSelectDialog
import cn.gartelix.xiaole.view.dialog.RewardDialog
import cn.gartelix.xiaole.vo.PayResult
import cn.gartelix.xiaole.vo.UserVo.ShopCreaetVo
import cn.gartelix.xiaole.vo.me.UserInfomVo
import cn.gartelix.xiaole.vo.shop.PayVo
import cn.gartelix.xiaole.vo.shop.ShopCreateVo

import com.alipay.sdk.app.PayTask
import com.daldara.yflLibrary.base.StartActivityManger
import com.daldara.yflLibrary.kotlin.T
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PayUtil : PayControl.View {
    /**
     * Set by every entry point before the presenter is called; the many mContext!! uses assume one
     * of those entry points has already run.
     */
    internal var mContext: RxAppCompatActivity? = null
    /**
     * Created lazily by initPay; every entry point checks for null first, so one presenter serves
     * all later calls.
     */
    internal var mPresenter: PayPresenter? = null
    /**
     * Original order price, passed unchanged as the price text of the select dialogs.
     */
    private var mAllPrice: String = ""
    /**
     * Filled by submitPay, by submitCreateSuccess from the created order, or by subimtPaySuccess
     * for rewards; it is used in result intents and services.
     */
    internal var mOrderId: String=""
    /**
     * Pay type code sent to the server and to result screens: 1 for the WeChat choice, 0 for
     * Alipay, 3 for the direct choice; defaults to 1.
     */
    internal var mPayType: Int = 1
    /**
     * The `what` value the Alipay worker thread puts on its Message so mHandler can recognise the
     * result.
     */
    internal val SDK_PAY_FLAG = 1
    /**
     * Replaced by each entry point, so callbacks from an earlier, unfinished payment go to the
     * newest listener.
     */
    private var mCreateOrderListener: CreateOrderListener? = null
    //提交状态
    private var mOperation: Boolean = false

    /**
     * Le-coin deduction and tag shown by PayShopSelectDialog; the short submitPay overload resets
     * them to 0.0 and "".
     */
    private var mLePrice: Double = 0.000
    private var mLeTag: String = ""
    /**
     * Actual amount to pay; submitCreateSuccess passes it through toString(), so 12.0 is shown as
     * "12.0".
     */
    private var mSumMoney: Double = 0.000
    /**
     * 微信支付
     */
    private var api: IWXAPI? = null


    /**
     * The parameter shadows the field, so this does not store the activity; callers assign
     * this.mContext themselves right after calling it.
     */
    fun initPay(mContext: RxAppCompatActivity) {
        mPresenter = PayPresenter()
        mPresenter!!.initView(this, PayModel())
        api = WXAPIFactory.createWXAPI(mContext,  DataMessageVo.APP_ID)
        // Registers the app id with the WeChat API so requestWeiXinPay can later send a PayReq
        // through the same api instance.
        api!!.registerApp(DataMessageVo.APP_ID)
    }

    /**
     * 创建订单
     *
     * @param mContext
     * @param sumMoney       实际付款
     * @param data           创建订单Data
     * @param price          原订单价格
     * @param lis            监听是否提交成功
     */
    fun submitCreatePayOrder(mContext: RxAppCompatActivity, sumMoney: Double, data: ShopCreaetVo, price: String, lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mAllPrice = price
        this.mSumMoney = sumMoney
        this.mContext = mContext
        // payStatus 0 makes a failed Alipay or direct payment open ShopOrderDetailActivity for
        // mOrderId.
        DataMessageVo.payStatus = 0
        mCreateOrderListener = lis
        // The result returns through submitCreateSuccess, submitCreateError and
        // submitCreateComplate.
        mPresenter!!.submitPayOrder(mContext, data)
    }

    /**
     * 创建订单
     *
     * @param mContext
     * @param data           创建订单Data
     * @param price          原订单价格
     * @param lis            监听是否提交成功
     */
    fun submitCreatePayOrder(mContext: RxAppCompatActivity, sumMoney: Double, data: HashMap<Any, Any>, price: String, lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mAllPrice = price
        this.mSumMoney = sumMoney
        this.mContext = mContext
        DataMessageVo.payStatus = 0
        mCreateOrderListener = lis
        // Same flow as the ShopCreaetVo overload; only the request body type differs.
        mPresenter!!.submitPayOrder(mContext, data)
    }

    /**
     * 创建话费支付订单
     *
     * @param mContext
     * @param data           创建订单Data
     * @param price          原订单价格
     * @param lis            监听是否提交成功
     */
    fun submitCreatePhonePayOrder(mContext: RxAppCompatActivity, sumMoney: Double, data: HashMap<Any, Any>, price: String, lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mAllPrice = price
        this.mSumMoney = sumMoney
        this.mContext = mContext
        // payStatus 2 makes a failed direct payment open RechargeMoneyDetailActivity. An Alipay
        // result of 6001, 4000 or 6002 starts CannerPhonePayIntentService.
        DataMessageVo.payStatus = 2
        mCreateOrderListener = lis
        mPresenter!!.submitPhonePayOrder(mContext, data)
    }

    /**
     * 创建打赏订单
     *
     * @param mContext
     * @param price          打赏金额
     * @param lis            监听是否提交成功
     */
    fun submitCreateRewardPayOrder(mContext: RxAppCompatActivity, price: String, workerId: String, lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mContext = mContext
        mCreateOrderListener = lis
        // Rewards skip order creation: the dialog gathers the amount and method, and the
        // presenter's reply goes straight to subimtPaySuccess.
        object : RewardDialog(mContext, price) {
            /**
             * Closing the reward dialog without confirming tells the listener nothing.
             */
            override fun dismissDialog() {
            }

            override fun sureDialog(number: String, payType: Int) {
                // Set only on confirmation, so a cancelled reward dialog leaves the previous
                // payStatus in place.
                DataMessageVo.payStatus = 4
                // Dialog index 2 maps to pay type 3, and any other index sends no request. The
                // WeChat app id goes only with type 1, and the Alipay id only with type 0.
                when (payType) {
                    0 -> {
                        mPayType = 0
                        mPresenter?.submitRewardOrder(mContext, number, DataMessageVo.ALIPAY_ID, "", "0", "", "APP",workerId)
                    }
                    1 -> {
                        mPayType = 1
                        mPresenter?.submitRewardOrder(mContext, number, DataMessageVo.APP_ID, "", "1", "", "APP",workerId)
                    }
                    2 -> {
                        mPayType = 3
                        mPresenter?.submitRewardOrder(mContext, number, "", "", "3", "", "APP",workerId)
                    }
                }
            }

        }.show()
    }


    /**
     * 支付
     *
     * @param mContext
     * @param price   订单实际金额
     */
    fun submitPay(mContext: RxAppCompatActivity, orderId: String, price: String, lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        mAllPrice = price
        mOrderId = orderId
        this.mContext = mContext
        // Clears any le-coin values left over from an earlier call to the other overload.
        mLePrice = 0.000
        mLeTag = ""
        DataMessageVo.payStatus = 0
        mCreateOrderListener = lis
        mPresenter!!.requestUserInfom(mContext)
    }


    /**
     * 支付
     *
     * @param mContext
     * @param price   订单实际金额
     * @param leprice 乐币的抵扣
     * @param letag  乐币特价
     */
    fun submitPay(mContext: RxAppCompatActivity, orderId: String, price: String, leprice: Double, letag: String,lis: CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        mAllPrice = price
        mOrderId = orderId
        this.mContext = mContext
        // Kept until userInfomSuccess, which passes them to PayShopSelectDialog.
        mLePrice = leprice
        mLeTag = letag
        DataMessageVo.payStatus = 0
        mCreateOrderListener = lis
        mPresenter!!.requestUserInfom(mContext)
    }


    /**
     * 第三方支付发起请求
     *
     * @param orderId
     */
    private fun money(orderId: String) {
        // The direct (type 3) request is the same as alipay's; the server tells them apart by
        // mPayType, which the caller set just before.
        mPresenter?.submitPay(mContext!!, orderId, "", mPayType, "APP")
    }


    private fun alipay(orderId: String) {
        mPresenter?.submitPay(mContext!!, orderId, "", mPayType, "APP")
    }

    private fun weiXinPay(orderId: String) {
        // Only the WeChat request carries the app id; all three reply through subimtPaySuccess.
        mPresenter?.submitPay(mContext!!, orderId, DataMessageVo.APP_ID, mPayType, "APP")
    }

    private fun showAleDialog(orderId: String, money: String, price: String) {
        // Reset before showing, so the dismiss listener below can tell a handled close from a back
        // press or outside tap.
        mOperation = false
        val selectDialog = object : PaySelectDialog(mContext!!, money, price) {

            override fun dialogDismiss() {
                if (mCreateOrderListener != null) {
                    // Marks the close as handled before notifying; the dismiss listener checks
                    // this flag and skips onDialogDimiss once it is true.
                    mOperation = true
                    mCreateOrderListener!!.dismiss(orderId)
                }
            }

            override fun payListener(postion: Int) {
                mOperation = true
                // Stores mOrderId rather than the parameter; both callers pass mOrderId or set it
                // to the same id first, so the values match.
                DataMessageVo.weiPayOrderId = mOrderId
                when (postion) {
                    1 -> {
                        mPayType = 1
                        weiXinPay(orderId)
                    }
                    2 -> {
                        mPayType = 0
                        alipay(orderId)
                    }
                    3 -> {//第三方
                        mPayType = 3
                        money(orderId)
                    }
                }
            }
        }
        selectDialog.show()
        // Attached after show(); it runs on any dismissal and reports onDialogDimiss only when no
        // button set mOperation.
        selectDialog.setOnDismissListener { dialog: DialogInterface? ->
                    if (!mOperation && mCreateOrderListener != null) {
                        mCreateOrderListener!!.onDialogDimiss(orderId)
                    }
                }
    }

    /**
     * 乐币特价
     */
    private fun showAleDialog(orderId: String, money: String, price: String, lePrice: Double, leZ: String) {
        // Works like the other overload but shows the le-coin deduction and tag through
        // PayShopSelectDialog.
        mOperation = false
        val selectDialog = object : PayShopSelectDialog(mContext!!, money, price, lePrice, leZ) {

            override fun dialogDismiss() {
                if (mCreateOrderListener != null) {
                    mOperation = true
                    mCreateOrderListener!!.dismiss(orderId)
                }
            }

            override fun payListener(postion: Int) {
                mOperation = true
                DataMessageVo.weiPayOrderId = mOrderId
                when (postion) {
                    1 -> {
                        mPayType = 1
                        weiXinPay(orderId)
                    }
                    2 -> {
                        mPayType = 0
                        alipay(orderId)
                    }
                    3 -> {//第三方
                        mPayType = 3
                        money(orderId)
                    }
                }
            }
        }
        selectDialog.show()
        selectDialog.setOnDismissListener { dialog: DialogInterface? ->
                    if (!mOperation && mCreateOrderListener != null) {
                        mCreateOrderListener!!.onDialogDimiss(orderId)
                    }
                }
    }

    /**
     * onSuccess fires for any reply; the dialog opens only when the reply is a ShopCreateVo, so
     * other types end the flow here.
     */
    override fun submitCreateSuccess(vo: Any?) {
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onSuccess()
        }
        if (vo is ShopCreateVo) {
            mOrderId = vo.id!!
            // The order's own le-coin amount and discount come from the create reply, not from the
            // mLePrice/mLeTag fields.
            showAleDialog(vo.id!!,mSumMoney.toString(), mAllPrice,vo.leMoneyPayAmount,vo.leMoneyPayDiscount)
        }
    }

    override fun submitCreateError(ex: Throwable) {
        // Default text for any error that is not a ResultException; the network branch assigns the
        // same text.
        var message: String = "网络连接超时，请稍后再试..."
        if (ex is SocketTimeoutException || ex is ConnectException || ex is UnknownHostException) {
            message = "网络连接超时，请稍后再试..."
        } else if (ex is ResultException) {
            //服务器返回的错误
            val resultException = ex
            // Server-side errors carry their own message, which is passed to onError unchanged.
            message = resultException.msg

        }
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onError(message)
        }
    }

    override fun submitCreateComplate() {
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onComplate()
        }
    }

    override fun subimtPaySuccess(vo: Any?) {
        if (vo is PayVo) {
            // Reward orders have no id until now, so the id from the reply feeds the result
            // services and WeChat callback handling.
            if (DataMessageVo.payStatus==4) {//打赏
                mOrderId=vo.orderId
                DataMessageVo.weiPayOrderId = vo.orderId
            }
            // Chooses the SDK by the method the server returns; any value other than 0, 1 or 3
            // does nothing.
            when (vo.realPayMethod) {
                0 -> {//阿里支付
                    requestAlipay(vo)
                }
                1 -> {
                    requestWeiXinPay(vo)
                }
                3 -> {//第三方
                    // The direct path counts as paid at once. A reward shows a toast, starts
                    // RewardPayService and returns before successDismiss; other orders open
                    // PayResutActivity.
                    if (DataMessageVo.payStatus==4) {//打赏
                        T.showToast(mContext!!, "打赏成功")
                        RewardPayService.startActionFoo(mContext!!, mOrderId, mPayType.toString())
                        return
                    } else {
                        val intent = Intent(mContext, PayResutActivity::class.java)
                        intent.putExtra("type", "success")
                        intent.putExtra("orderid", mOrderId)
                        intent.putExtra("paytype", mPayType.toString())
                        mContext!!.startActivity(intent)
                    }
                    if (mCreateOrderListener != null) {
                        mCreateOrderListener!!.successDismiss()
                    }
                }
            }
        }
    }

    override fun subimtPayError(ex: Throwable) {
        var message: String = "网络连接超时，请稍后再试..."
        if (ex is SocketTimeoutException || ex is ConnectException || ex is UnknownHostException) {
            message = "网络连接超时，请稍后再试..."
        } else if (ex is ResultException) {
            //服务器返回的错误
            val resultException = ex
            message = resultException.msg

        }
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onError(message)
        }
        // After a failed direct payment, the matching detail screen opens for payStatus 0, 1 and
        // 2; payStatus 4 and other values open nothing.
        if (mPayType==3) {
            when(DataMessageVo.payStatus) {
                0->{
                    val intent = Intent(mContext, ShopOrderDetailActivity::class.java)
                    intent.putExtra(ShopOrderDetailActivity.orderId, mOrderId)
                    mContext!!.startActivity(intent)
                }
                1 -> {
                    val intent = Intent(mContext, BigOrderDetailActivity::class.java)
                    intent.putExtra(BigOrderDetailActivity.ID, mOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "订单详情")
                    mContext!!.startActivity(intent)
                }
                2 -> {
                    val intent = Intent(mContext, RechargeMoneyDetailActivity::class.java)
                    intent.putExtra(RechargeMoneyDetailActivity.ORDERID, mOrderId)
                    intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "充值详情")
                    mContext!!.startActivity(intent)
                }
            }

        }
    }

    override fun subimtPayComplate() {
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onComplate()
        }
    }

    /**
     * Fills a PayReq from the server's wxAppResult on a background thread; packageValue is the
     * fixed "Sign=WXPay". successDismiss runs immediately, without waiting for WeChat's answer.
     */
    private fun requestWeiXinPay(data: PayVo) {
        val wechatsign = data.wxAppResult
        Thread(Runnable {
            val req = PayReq()
            req.appId = DataMessageVo.APP_ID
            req.partnerId = wechatsign.partnerId
            req.prepayId = wechatsign.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wechatsign.nonceStr
            req.timeStamp = wechatsign.timeStamp
            req.sign = wechatsign.sign
            api!!.sendReq(req)
        }).start()
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.successDismiss()
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay screen returns, so it runs on its own thread. Its
     * result map is posted to mHandler, which handles it on the looper thread that built this
     * object.
     */
    private fun requestAlipay(data: PayVo) {

        val orderInfo = data.alipayAppResult.body//获取订单信息
        val payRunnable = Runnable {
            val alipay = PayTask(mContext)//构造PayTask
            val result = alipay.payV2(orderInfo, true)//调用支付接口，获取支付结果
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
        val listener = mCreateOrderListener
        if (listener != null) {
            // The listener is captured first, so the delayed successDismiss reaches the caller
            // that started this payment even if the field is replaced within 300 ms.
            Handler().postDelayed({listener.successDismiss()}, 300)
        }
    }

    /**
     * Built with the no-argument Handler constructor when PayUtil is constructed, so the
     * constructing thread must have a Looper; Alipay results are processed there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val result = PayResult(msg.obj as Map<String, String>)
                    // A null mContext fails this check. Otherwise a result service starts for
                    // every outcome, before the status is checked.
                    if (mContext is RxAppCompatActivity) {
                        if (DataMessageVo.payStatus==4){//打赏
                            RewardPayService.startActionFoo(mContext!!, mOrderId, mPayType.toString())
                        }else{
                            PayResultService.startActionFoo(mContext!!, mOrderId, mPayType.toString())
                        }

                    }
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = result.result
                    val resultStatus = result.resultStatus
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (DataMessageVo.payStatus==4) {//打赏
                            RewardPayService.startActionFoo(mContext!!, mOrderId, mPayType.toString())
                            T.showToast(mContext!!, "打赏成功")
                        } else {
                            val intent = Intent(mContext, PayResutActivity::class.java)
                            intent.putExtra("type", "success")
                            intent.putExtra("orderid", mOrderId)
                            intent.putExtra("paytype", mPayType.toString())
                            mContext!!.startActivity(intent)
                        }
                    } else {
                            // Waits 300 ms, then routes by payStatus. Shop and large orders open
                            // their detail screens; recharge acts only on codes 6001, 4000 and
                            // 6002; rewards show a toast.
                            Handler().postDelayed(object :Runnable{
                                override fun run() {
                                    when(DataMessageVo.payStatus) {
                                        0->{
                                            val intent = Intent(mContext, ShopOrderDetailActivity::class.java)
                                            intent.putExtra(ShopOrderDetailActivity.orderId, mOrderId)
                                            mContext!!.startActivity(intent)
                                        }
                                        1 -> {
                                            val intent = Intent(mContext, BigOrderDetailActivity::class.java)
                                            intent.putExtra(BigOrderDetailActivity.ID, mOrderId)
                                            intent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "订单详情")
                                            mContext!!.startActivity(intent)
                                        }
                                        2 -> {
                                                if (TextUtils.equals(resultStatus, "6001")||TextUtils.equals(resultStatus, "4000")||TextUtils.equals(resultStatus, "6002")) {
                                                    CannerPhonePayIntentService.startActionFoo(mContext!!, mOrderId,"")
                                                }
                                        }
                                        4 -> {
                                            T.showToast(mContext!!, "您取消操作")
                                        }
                                    }
                                }
                            },300)


                    }
                }
            }
        }
    }

    /**
     * Runs after submitPay's user-info request. onComplate fires here and again in
     * userInfomComplate, so the listener must accept repeated calls.
     */
    override fun userInfomSuccess(vo: Any?) {
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onComplate()
        }
        if (vo is UserInfomVo) {
            // The account amount from the statistics summary becomes the dialog's money text;
            // order id, price and le-coin values come from the fields set by submitPay.
            run { showAleDialog(mOrderId, "${vo.statistisSummary.statAccountAmount}", mAllPrice,mLePrice,mLeTag) }
        }
    }

    override fun userInfomError(ex: Throwable) {
        var message: String = "网络连接超时，请稍后再试..."
        if (ex is SocketTimeoutException || ex is ConnectException || ex is UnknownHostException) {
            message = "网络连接超时，请稍后再试..."
        } else if (ex is ResultException) {
            //服务器返回的错误
            val resultException = ex
            // Same error mapping as submitCreateError; only the message reaches the listener, and
            // no screen opens.
            message = resultException.msg

        }
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onError(message)
        }
    }

    override fun userInfomComplate() {
        if (mCreateOrderListener != null) {
            mCreateOrderListener!!.onComplate()
        }
    }

    /**
     * Callbacks through which callers follow the flow. dismiss fires for a normal dialog close and
     * onDialogDimiss for any other close. successDismiss fires once a payment has been handed off
     * or completed.
     */
    interface CreateOrderListener {
        //同步数据
        fun onSuccess()
        //同步结束
        fun onComplate()
        //同步错误
        fun onError(msg: String)
        //正常关闭
        fun dismiss(orderId: String)
        //意外关闭
        fun onDialogDimiss(orderId: String)
        //等待第三方判断成功
        fun successDismiss()
    }
}
