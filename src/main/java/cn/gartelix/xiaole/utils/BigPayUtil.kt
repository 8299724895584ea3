/*
 * Runs the payment flow for an order and reports progress to a CreateOrderListener. There are two
 * entry points: submitCreatePayOrder creates a new order first, and submitPay starts from an
 * existing order by fetching the user's balance. Both end in a dialog where the user picks a pay
 * method, which becomes a normal or "prevent" pay request through the presenter. The presenter
 * calls back the View methods here, which launch the WeChat SDK, run Alipay's PayTask on a worker
 * thread, or open result and detail screens. State lives in instance fields and in the global
 * DataMessageVo fields (payStatus, isFinalMoney, weiPayOrderId), so an entry point must set them
 * before any callback arrives.
 */
package cn.gartelix.xiaole.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.mvp.control.BigPayControl
import cn.gartelix.xiaole.mvp.model.BigPayModel
import cn.gartelix.xiaole.mvp.presenter.BigPayPresenter
import cn.gartelix.xiaole.retrofit.GsonFactory.ResultException
import cn.gartelix.xiaole.service.BigPayService
import cn.gartelix.xiaole.service.BigSubPayService
import cn.gartelix.xiaole.ui.PayResutActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity
import cn.gartelix.xiaole.view.dialog.PaySelectDialog
import cn.gartelix.xiaole.vo.PayResult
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
import java.util.HashMap

/**
 * Acts as the View for BigPayPresenter, so every presenter result comes back through the
 * overridden methods below.
 */
class BigPayUtil: BigPayControl.View{

    companion object {
        public val fromTypeList:String
            get() {
                return FromTypeList
            }
        private val FromTypeList: String = "fromtypelist"
        public val formTypeDetail:String
            get() {
                return FormTypeDetail
            }
        private val FormTypeDetail: String = "formtypedetail"

    }



    /**
     * May be null, so every callback checks it before notifying.
     */
    private var mCreateOrderListener: BigPayUtil.CreateOrderListener? = null
    /**
     * Selects submitBigPreventPay when true and submitBigPay when false, for all three pay
     * methods.
     */
    private var mIsPrevent: Boolean = false
    /**
     * Only used as the balance text in the dialog after an order is created; the submitPay path
     * passes a balance fetched from the user info instead.
     */
    private var mSumMoney:Double = 0.0
    /**
     * Compared as a string, so only exactly "0.0" or "0" skips the dialog; for example "0.00"
     * still shows it.
     */
    private var mAllPrice:String = ""
    internal var mContext: RxAppCompatActivity? = null
    internal var mOrderId:String = ""
    /**
     * Holds 1 for WeChat, 0 for Alipay and 3 for balance, as set by the dialog; the error
     * callbacks open detail screens only when it is 3.
     */
    internal var mPayType:Int = 1

    /**
     * Set true once the dialog has been handled by a choice or by dialogDismiss, so the dismiss
     * listener does not also report onDialogDimiss.
     */
    private var mOperation: Boolean  = false //是否点击确定

    /**
     * Used as Message.what to route Alipay results into mHandler.
     */
    internal  val SDK_PAY_FLAG = 1
    private var mPresenter:BigPayPresenter?  = null
    private  var api: IWXAPI? = null
    /**
     * Creates the presenter and registers the WeChat API; the entry points call it lazily. Its
     * parameter shadows the field, so the mContext field is not set here.
     */
    fun initPay(mContext: RxAppCompatActivity) {
        mPresenter = BigPayPresenter()
        mPresenter?.initView(this,BigPayModel())
        //微信注册
        api = WXAPIFactory.createWXAPI(mContext,DataMessageVo.APP_ID)
        api?.registerApp(DataMessageVo.APP_ID)
    }

    /**
     * Stores the amounts and flags for the later callbacks, then asks the presenter to create the
     * order from map. The outcome arrives at submitBigCreateSuccess, submitBigCreateError and
     * submitBigCreateComplate.
     */
    fun submitCreatePayOrder(mContext: RxAppCompatActivity,mSumMoney:Double, map:HashMap<Any,Any>,price:String,isPrevent:Boolean, type: Int, lis:CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mAllPrice = price
        this.mSumMoney = mSumMoney
        this.mContext = mContext
        this.mIsPrevent = isPrevent
        // This global decides which service or screen the Alipay handler and the error callbacks
        // use later.
        DataMessageVo.payStatus = type
        mCreateOrderListener = lis

        mPresenter?.submitBigPayOrder(mContext,map)
    }

    /**
     * Used when the order already exists. It requests user info so the dialog can show the account
     * balance; the dialog then opens from userInfomSuccess.
     */
    fun submitPay(mContext: RxAppCompatActivity,orderId: String,price:String,isPrevent:Boolean, type: Int,isFinalMoney:Boolean, lis:CreateOrderListener) {
        if (mPresenter == null) {
            initPay(mContext)
        }
        this.mAllPrice = price
        this.mOrderId = orderId
        this.mContext = mContext
        this.mIsPrevent = isPrevent
        DataMessageVo.payStatus = type
        DataMessageVo.isFinalMoney = isFinalMoney
        mCreateOrderListener = lis
        mPresenter?.requestUserInfom(mContext)

    }

    /**
     * Pays by balance. The body is the same as alipay; the server tells the two apart only by
     * mPayType, which the caller sets first. Only weiXinPay sends APP_ID as the second argument.
     */
    private fun money(orderId: String) {
        if (mIsPrevent){
            mPresenter?.submitBigPreventPay(mContext!!, orderId,  "", mPayType, "APP")
        }else {
            mPresenter?.submitBigPay(mContext!!, orderId,  "", mPayType, "APP")
        }
    }

    private fun alipay(orderId: String) {
        if (mIsPrevent){
            mPresenter?.submitBigPreventPay(mContext!!, orderId,  "", mPayType, "APP")
        }else {
            mPresenter?.submitBigPay(mContext!!, orderId, "", mPayType, "APP")
        }
    }

    private fun weiXinPay(orderId: String) {
        if (mIsPrevent){
            mPresenter?.submitBigPreventPay(mContext!!, orderId,  DataMessageVo.APP_ID, mPayType, "APP")
        }else {
            mPresenter?.submitBigPay(mContext!!, orderId,  DataMessageVo.APP_ID, mPayType, "APP")
        }
    }

    /**
     * Resets mOperation before showing the dialog, so each dialog decides on its own whether its
     * dismissal counts as "closed without choosing".
     */
    private fun showAleDialog(orderId: String, accountMoney: String, price: String){
        mOperation = false

        object : PaySelectDialog(mContext!!,accountMoney,price){

            override  fun payListener(postion: Int) {


               mOperation = true
                // Uses mOrderId rather than orderId; both entry paths set mOrderId to the same id
                // before reaching this dialog.
                DataMessageVo.weiPayOrderId = mOrderId
                // Dialog position 1 maps to WeChat (1), 2 to Alipay (0) and 3 to balance (3). Any
                // other position sends nothing but still marks mOperation true.
                when (postion) {
                    1 -> {

                        mPayType = 1

                        weiXinPay(orderId)

                    }
                    2 -> {

                        mPayType = 0

                        alipay(orderId)

                    }
                    3 -> {

                        mPayType = 3

                        money(orderId)
                    }
                }
            }

            /**
             * Sets mOperation only when a listener exists; without a listener the dismiss hook
             * below has nothing to notify anyway.
             */
            override fun dialogDismiss() {

                if (mCreateOrderListener != null){

                    mOperation = true

                    mCreateOrderListener?.dismiss(orderId)

                }
            }
        }.let {

            it.show()

            // Registered after show and fires on every dismissal, including the one that follows a
            // method choice; mOperation filters those out.
            it.setOnDismissListener {

                if (!mOperation){

                    if (mCreateOrderListener != null){

                        mCreateOrderListener?.onDialogDimiss(orderId)

                    }
                }
            }
        }
    }

    /**
     * Receives Alipay results posted from the worker thread in requestAlipay. Handler() binds to
     * the Looper of the thread that constructs this object.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {

                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    // A null mContext also satisfies !is, so the services start only when a
                    // context exists. They start whatever the result status is: BigPayService for
                    // payStatus 1, BigSubPayService for 3.
                    if (mContext !is RxAppCompatActivity){

                    }else{
                        when(DataMessageVo.payStatus){
                            1 ->{
                                BigPayService.startActionFoo(mContext!!,mOrderId, mPayType.toString())
                            }
                            3 ->{
                                BigSubPayService.startActionFoo(mContext!!,mOrderId, mPayType.toString())
                            }
                        }


                    }

                    val payResult1 = payResult.result// 同步返回需要验证的信息

                    val resultStatus = payResult.resultStatus

                    // Only resultStatus "9000" takes this branch, which opens the success screen
                    // or, for a final-money payment, shows a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        when(DataMessageVo.payStatus){
                            1 ->{
                                if (DataMessageVo.isFinalMoney){
                                    T.showToast(mContext!!,"支付成功")
                                    DataMessageVo.isFinalMoney = false
                                    // For payStatus 1 with isFinalMoney set, this starts
                                    // BigPayService a second time after the start at the top of
                                    // the handler.
                                    BigPayService.startActionFoo(mContext!!,mOrderId, mPayType.toString())
                                }else{
                                    val nextIntent =  Intent(mContext, PayResutActivity::class.java)
                                    nextIntent.putExtra("type","success")
                                    nextIntent.putExtra("orderid",mOrderId)
                                    nextIntent.putExtra("paytype",mPayType.toString())
                                    mContext!!.startActivity(nextIntent)

                                }
                            }
                            else -> {
                                val nextIntent =  Intent(mContext, PayResutActivity::class.java)
                                nextIntent.putExtra("type","success")
                                nextIntent.putExtra("orderid",mOrderId)
                                nextIntent.putExtra("paytype",mPayType.toString())
                                mContext!!.startActivity(nextIntent)
                            }
                        }
                    } else {
                        // Any other status clears isFinalMoney. Except for a final-money payStatus
                        // 1, it then opens the order detail screen after 300 ms.
                        when(DataMessageVo.payStatus){
                            1 ->{
                                if (DataMessageVo.isFinalMoney){

                                    DataMessageVo.isFinalMoney = false

                                }else{

                                    DataMessageVo.isFinalMoney = false

                                    Handler().postDelayed({
                                        val mIntent = Intent(mContext, BigOrderDetailActivity::class.java)
                                        mIntent.putExtra(BigOrderDetailActivity.ID,mOrderId)
                                        mIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE,"订单详情")
                                        mContext!!.startActivity(mIntent)

                                    },300)


                                }
                            }
                            else -> {
                                DataMessageVo.isFinalMoney = false

                                Handler().postDelayed({
                                    val mIntent = Intent(mContext, BigOrderDetailActivity::class.java)
                                    mIntent.putExtra(BigOrderDetailActivity.ID,mOrderId)
                                    mIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE,"订单详情")
                                    mContext!!.startActivity(mIntent)

                                },300)

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Notifies onSuccess before looking at the data. A ShopCreateVo supplies the new order id; any
     * other type ends the flow here.
     */
    override fun submitBigCreateSuccess(data: Any?){

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onSuccess()
        }

        if (data is ShopCreateVo){

            mOrderId = data.id

            // A zero total pays by balance straight away, with mPayType 3 and mOperation true, so
            // no dialog appears. Otherwise mSumMoney is shown as the balance, for example 12.5 as
            // "12.5".
            if (mAllPrice.equals("0.0") || mAllPrice.equals("0")){
                mOperation = true
                DataMessageVo.weiPayOrderId = mOrderId
                mPayType = 3

                money(data.id)

            }else{

                showAleDialog(data.id,mSumMoney.toString(),mAllPrice)
            }





        }
    }

    override fun submitBigCreateError(ex: Throwable) {

        if (mCreateOrderListener != null){

            // Timeout, connection and unknown-host errors map to a generic network message, a
            // ResultException passes its own msg, and anything else gets the same generic message.
            mCreateOrderListener?.onError(if ((ex is SocketTimeoutException
                    || ex is ConnectException || ex is UnknownHostException)) "网络连接超时，请稍后再试..."
            else if (ex is ResultException)
                ex.msg
            else
                "网络连接超时，请稍后再试...")
        }

    }

    override fun submitBigCreateComplate() {


        if (mCreateOrderListener != null){

            mCreateOrderListener?.onComplate()

        }
    }

    /**
     * Branches on the server's realPayMethod, not on mPayType. Values 1 and 0 launch the WeChat
     * and Alipay SDKs, 3 opens the success screen at once, and any other value does nothing.
     */
    override fun subimtBigPaySuccess(data: Any?) {

        if (data is PayVo){

            when(data.realPayMethod){
                1 -> {
                    requestWeiXinPay(data)
                }
                0 -> {
                    requestAlipay(data)
                }
                3 -> {
                    val mIntent = Intent(mContext, PayResutActivity::class.java)
                    mIntent.putExtra("type","success")
                    mIntent.putExtra("orderid",mOrderId)
                    mIntent.putExtra("paytype",mPayType.toString())
                    mContext!!.startActivity(mIntent)


                    if (mCreateOrderListener != null){

                        mCreateOrderListener?.successDismiss()

                    }
                }
            }
        }
    }

    override fun subimtBigPayError(ex: Throwable) {
        if (mCreateOrderListener != null){

            mCreateOrderListener?.onError(if ((ex is SocketTimeoutException
                    || ex is ConnectException || ex is UnknownHostException)) "网络连接超时，请稍后再试..."
            else if (ex is ResultException)
                ex.msg
            else
                "网络连接超时，请稍后再试...")
        }

        // After a failed balance payment, opens a detail screen chosen by payStatus: 0 for a shop
        // order, 2 for a recharge, 1 or 3 for a big order. Other values open nothing.
        if (mPayType == 3){

            when(DataMessageVo.payStatus){
                0 ->{

                    val mIntent = Intent(mContext, ShopOrderDetailActivity::class.java)
                    mIntent.putExtra(ShopOrderDetailActivity.orderId,mOrderId)
                    mContext!!.startActivity(mIntent)
                }
                2 ->{
                    val nextIntent = Intent(mContext, RechargeMoneyDetailActivity::class.java)
                    nextIntent.putExtra(RechargeMoneyDetailActivity.ORDERID,mOrderId)
                    nextIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE,"充值详情")
                    mContext!!.startActivity(nextIntent)
                }
                1,3 ->{

                    val  mIntent = Intent(mContext, BigOrderDetailActivity::class.java)
                    mIntent.putExtra(BigOrderDetailActivity.ID,mOrderId)
                    mIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "详情")
                    mContext!!.startActivity(mIntent)
                }
            }

        }

    }

    override fun subimtBigPayComplate() {

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onComplate()
        }
    }

    /**
     * The prevent variant of subimtBigPaySuccess. For a balance payment, a final-money order only
     * gets a toast, while any other order opens the result screen; both clear isFinalMoney and
     * call successDismiss.
     */
    override fun submitBigPreventPaySuccess(data: Any?) {
        if (data is PayVo){

            when(data.realPayMethod){
                1 -> {
                    requestWeiXinPay(data)
                }
                0 -> {
                    requestAlipay(data)
                }
                3 -> {

                    if (DataMessageVo.isFinalMoney){
                        T.showToast(mContext!!,"支付成功")
                        DataMessageVo.isFinalMoney = false
                        if (mCreateOrderListener != null){

                            mCreateOrderListener?.successDismiss()

                        }
                    }else{
                        DataMessageVo.isFinalMoney = false

                        val mIntent = Intent(mContext, PayResutActivity::class.java)
                        mIntent.putExtra("type","success")
                        mIntent.putExtra("orderid",mOrderId)
                        mIntent.putExtra("paytype",mPayType.toString())
                        mContext!!.startActivity(mIntent)


                        if (mCreateOrderListener != null){

                            mCreateOrderListener?.successDismiss()

                        }
                    }
                }
            }
        }
    }

    override fun submitBigPreventPayError(ex: Throwable) {
        // Cleared first so a failed attempt does not leave the flag set for the next payment.
        DataMessageVo.isFinalMoney = false

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onError(if ((ex is SocketTimeoutException
                    || ex is ConnectException || ex is UnknownHostException)) "网络连接超时，请稍后再试..."
            else if (ex is ResultException)
                ex.msg
            else
                "网络连接超时，请稍后再试...")
        }

        if (mPayType == 3){

            when(DataMessageVo.payStatus){
                0 ->{

                    val mIntent = Intent(mContext, ShopOrderDetailActivity::class.java)
                    mIntent.putExtra(ShopOrderDetailActivity.orderId,mOrderId)
                    mContext!!.startActivity(mIntent)
                }
                2 ->{
                    val nextIntent = Intent(mContext, RechargeMoneyDetailActivity::class.java)
                    nextIntent.putExtra(RechargeMoneyDetailActivity.ORDERID,mOrderId)
                    nextIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE,"充值详情")
                    mContext!!.startActivity(nextIntent)
                }
                1,3 ->{

                    val  mIntent = Intent(mContext, BigOrderDetailActivity::class.java)
                    mIntent.putExtra(BigOrderDetailActivity.ID,mOrderId)
                    mIntent.putExtra(StartActivityManger.CNT_PARAMETE_TITLE, "详情")
                    mContext!!.startActivity(mIntent)
                }
            }
        }
    }

    override fun submitBigPreventPayComplate() {

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onComplate()
        }
    }

    //调起微信支付
    private fun requestWeiXinPay(data: PayVo)  {


        // Sends the PayReq from a new thread using the signed fields in the server's wxAppResult;
        // packageValue is the fixed "Sign=WXPay". successDismiss is called right away, and this
        // class receives no WeChat result.
        val wechatsign = data.wxAppResult

        Thread(Runnable {
            val req = PayReq()

            //配置
            req.appId = DataMessageVo.APP_ID
            req.partnerId = wechatsign.partnerId
            req.prepayId = wechatsign.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wechatsign.nonceStr
            req.timeStamp = wechatsign.timeStamp
            req.sign = wechatsign.sign
            // Needs initPay to have run; both entry points ensure that before any pay request is
            // sent.
            api!!.sendReq(req)
        }).start()

        if (mCreateOrderListener != null){

            mCreateOrderListener?.successDismiss()

        }
    }

    //调起支付宝支付
    private fun requestAlipay(data: PayVo) {


        // Runs payV2 on a worker thread because it blocks until the Alipay flow returns. The
        // result map is posted to mHandler with SDK_PAY_FLAG.
        val orderInfo = data.alipayAppResult.body

        val mRunnable = Runnable {

            val alipay = PayTask(mContext)

            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(mRunnable)

        payThread.start()


        // Copied to a local so that the delayed call 300 ms later notifies the listener that was
        // current when the payment started.
        val listener = mCreateOrderListener
        if (listener != null){

            Handler().postDelayed({

              listener.successDismiss()
            },300)


        }
    }

    /**
     * Callbacks for the caller. onSuccess fires after order creation, onComplate when a request
     * finishes, onError with a display message, and successDismiss once payment is handed off or
     * done. dismiss comes from the dialog's own dismiss hook, and onDialogDimiss fires when the
     * dialog closes without a choice.
     */
    interface CreateOrderListener{
        fun onComplate()
        fun onError(msg:String)
        fun successDismiss()
        fun onSuccess()

        fun dismiss(orderId:String)

        fun onDialogDimiss(orderId:String)
    }

    /**
     * Reports completion, then opens the dialog with the user's statAccountAmount as the balance
     * and mAllPrice as the price.
     */
    override fun userInfomSuccess(vo: Any?) {

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onComplate()
        }

        if (vo is UserInfomVo){

            showAleDialog(mOrderId,vo.statistisSummary.statAccountAmount.toString(),mAllPrice)
        }
    }

    /**
     * Uses the same error-to-message mapping as the other error callbacks; no dialog is shown.
     */
    override fun userInfomError(ex: Throwable) {

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onError(if ((ex is SocketTimeoutException
                    || ex is ConnectException || ex is UnknownHostException)) "网络连接超时，请稍后再试..."
            else if (ex is ResultException)
                ex.msg
            else
                "网络连接超时，请稍后再试...")
        }
    }

    /**
     * Notifies onComplate again after userInfomSuccess already did, so the listener can get it
     * twice for one request.
     */
    override fun userInfomComplate() {

        if (mCreateOrderListener != null){

            mCreateOrderListener?.onComplate()
        }
    }

}
