/*
 * Shows one order's detail screen and drives the actions a user can take on it. The order id comes
 * from the launching intent, and showloadData asks the ViewModel for the order; the observers in
 * initViewModel then hand the result to bindViewData. bindViewData fills every section and sets
 * the two bottom buttons' labels from the order status. Those labels are later matched as text in
 * setOnBigBtnListener to choose cancel, buy, pay, remind, call, locate, finish, evaluate or
 * refund-progress actions. Shared state (mData, mArray, mIsRefresh, areaId) ties the request,
 * binding and click paths together, so the ViewModel observers must be registered before the first
 * load is started.
 */
package cn.gartelix.xiaole.ui.bigRecycler.ordermenu

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.BigItemOrderMenuAdapter
import cn.gartelix.xiaole.adapter.order.GridViewAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.viewModel.BigOrderDetailViewModel
import cn.gartelix.xiaole.utils.BigPayUtil
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.big.BigOrderChildVo
import cn.gartelix.xiaole.vo.big.BigOrderItemVo
import cn.gartelix.xiaole.vo.order.OrderRuleVo

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_big_order_detail.*

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Activity whose only input is the ID string extra, reread on every new intent, and whose
 * displayed state is rebuilt from each order-detail response.
 */
class BigOrderDetailActivity : BaseActivity() {
    /**
     * Created lazily on first use and scoped to this activity, so every observer and request below
     * goes through the same instance.
     */
    private val mBigOrderDetailViewModel: BigOrderDetailViewModel by lazy { ViewModelProviders.of(this).get(BigOrderDetailViewModel::class.java) }
    private var mAdapter: BigItemOrderMenuAdapter? = null
    /**
     * List handed to the adapter in initAdapter; it is cleared and refilled in place rather than
     * replaced, so it must exist before initAdapter runs.
     */
    private var mArray: MutableList<BigOrderChildVo>? = null
    /**
     * Order id read from the intent; passed as-is, possibly null, to every detail request.
     */
    private var mId: String? = null
    /**
     * Set to true by each showloadData call and reset when any request reports finished, so the
     * progress observer can tell a pull-refresh load from other requests.
     */
    private var mIsRefresh = false
    /**
     * Last order bound from the detail response; it stays null until the first response arrives,
     * so the button and icon handlers do nothing before then.
     */
    private var mData: BigOrderItemVo? = null
    /**
     * Area id sent with the buy request; it stays "0" until the location lookup started in
     * bindAddress returns, then holds that response's id.
     */
    private var areaId = "0"

    companion object {
        /**
         * Intent extra key under which callers pass the order id.
         */
        val ID = "id"
    }

    /**
     * Order matters: initEvent reads mId, clearData creates mArray, and initAdapter then
     * dereferences mArray with !!. Observers are registered before showloadData, so the first
     * response is not missed.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        clearData()
        initAdapter()
        initListener()
        initViewModel()
        showloadData(true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets initEvent read the new order id instead of the one the
        // activity was first started with.
        setIntent(intent)
        initEvent()
        showloadData(true)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads whenever the activity comes back from the stopped state, so changes made on
        // other screens (payment, evaluation) show up.
        showloadData(true)
    }


    override fun setInitContentView(): Int {
        return R.layout.activity_big_order_detail
    }


    private fun initEvent() {
        val intent = intent
        // A missing extra leaves mId null.
        mId = intent?.getStringExtra(ID)
    }

    private fun initListener() {
        srl_root_detail.setColorSchemeResources(R.color.text_green, R.color.text_order_q_yellow, R.color.text_main_bg)
        // A swipe passes false because the refresh layout already shows its own spinner.
        srl_root_detail.setOnRefreshListener {
            showloadData(false)
        }
        // Both buttons pass their current text; the action is chosen by label, not by which button
        // was pressed.
        btn_big_order_life.setOnClickListener {
            setOnBigBtnListener(KotlinStringUtil.getObjectToStr(btn_big_order_life))
        }
        btn_big_order_right.setOnClickListener {
            setOnBigBtnListener(KotlinStringUtil.getObjectToStr(btn_big_order_right))
        }
        // Dials the worker's number only when an order with worker info has been bound.
        iv_big_order_w_phone.setOnClickListener {
            mData?.run {
                val uWorkerInfo = this.workerInfo
                uWorkerInfo?.run {
                    KotlinPhoneUtil.playPhone(this@BigOrderDetailActivity, this.uwPhoneNumber)
                }
            }
        }
        // Opens the worker-location screen after the location-permission prompt, passing the
        // delivery end time and "lng,lat" of the order.
        iv_big_order_w_location.setOnClickListener {
            mData?.let { data ->
                data.workerInfo?.let { workerInfo ->
                    val message = getString(R.string.location_teacher)
                    showLocationPermission(message) {
                        mResultTo.startBaiDuWorkInfom(data.eoDeliveryEndTime, "${data.lng},${data.lat}", workerInfo)
                    }
                }
            }
        }
        // Copies the order number shown in the text view.
        tv_big_order_number.setOnLongClickListener { _ ->
            val orderNumber = KotlinStringUtil.getObjectToStr(tv_big_order_number)
            KotlinUtil.copyText(this, orderNumber)
            // Returning false leaves the long click unconsumed.
            false
        }
    }

    /**
     * Dispatches on the button label: each branch compares against a string resource that
     * bindViewTopData may assign to one of the two buttons. A label matching no branch does
     * nothing, and nothing runs while mData is null.
     */
    private fun setOnBigBtnListener(life: String) {
        mData?.apply {
            if (life == getString(R.string.canner_order)) {
                // Only starts the reason request; the cancel dialog is shown by the getProblemTag
                // observer once the reasons arrive.
                mBigOrderDetailViewModel.getProblemTag(this@BigOrderDetailActivity)
            } else if (life == getString(R.string.go_buy)) {
                // Builds the order-rule request body: one map per item with productId, quantity
                // and skuId. For example, two items give an items list of two maps, plus areaId.
                // An empty item list still sends an empty items array.
                val paramsMap = hashMapOf<String, Any?>()
                val itemsArray = arrayListOf<HashMap<String, Any?>>()
                if (!items.isNullOrEmpty()) {
                    for (itemItem in items) {
                        val itemsMap = hashMapOf<String, Any?>()
                        itemsMap["productId"] = itemItem.emiProductId
                        itemsMap["quantity"] = itemItem.emiProductQuantity
                        itemsMap["skuId"] = itemItem.emiProductSkuId
                        itemsArray.add(itemsMap)
                    }
                }
                paramsMap["items"] = itemsArray
                paramsMap["areaId"] = areaId
                // The response arrives through getOrderRuleViewData, which calls goPay.
                mBigOrderDetailViewModel.requestOrderRuleVData(this@BigOrderDetailActivity, paramsMap as HashMap<Any, Any>)
            } else if (life == getString(R.string.payment_balance)) {
                mData?.run {
                    // Pays the outstanding balance as type 1, not as a prepayment, and marks it as
                    // the final payment.
                    PrePaymentType(this.id, this.balanceAmount, 1, isPrevent = false, isFinalMoney = true)
                }
            } else if (life == getString(R.string.reminder)) {
                // The success toast comes from the getAlarmDeliveryData observer.
                mBigOrderDetailViewModel.submitAlarmDeliveryData(this@BigOrderDetailActivity, this.id)
            } else if (life == getString(R.string.connection_teacher)) {
                workerInfo?.run {
                    KotlinPhoneUtil.playPhone(this@BigOrderDetailActivity, this.uwPhoneNumber)
                }
            } else if (life == getString(R.string.look_address)) {
                val message = getString(R.string.location_teacher)
                // Unlike the icon handler, the worker-info null check happens inside the
                // permission callback.
                showLocationPermission(message) {
                    val workerInfo = this.workerInfo
                    workerInfo?.let {
                        mResultTo.startBaiDuWorkInfom(eoDeliveryEndTime, "${lng},${lat}", workerInfo)
                    }
                }
            } else if (life == getString(R.string.sure_over)) {
                val message = "是否确认完工"
                val confirm = getString(R.string.confirm)
                val cancle = getString(R.string.cancle)
                // The first lambda runs on cancel and does nothing; only the confirm lambda
                // submits the finish request, whose observer reloads the order.
                showAlerdialog(message, confirm, cancle, {

                }) {
                    mBigOrderDetailViewModel.submitConfirmFinishData(this@BigOrderDetailActivity, this.id)
                }
            } else if (life == getString(R.string.go_eva)) {
                mData?.run {
                    workerInfo?.let {
                        // Opens evaluation with the worker's avatar, average score and name.
                        mResultTo.startEva(id, it.uwAvatar, it.uwAvgScore, it.uwName, true)
                    }
                }
            } else if (life == getString(R.string.refund_going)) {
                mResultTo.startRefundProgress(this.id)
            }
        }
    }

    /**
     * Pass true to show the swipe spinner right away; the spinner is cleared by the progress
     * observer when the request reports 1.
     */
    private fun showloadData(isShowProgress: Boolean) {
        if (isShowProgress) {
            srl_root_detail.isRefreshing = true
        }
        // Set before the request so the progress observer's 0 event skips the modal progress
        // dialog for this load.
        mIsRefresh = true
        mBigOrderDetailViewModel.requestBigOrderDetail(this@BigOrderDetailActivity, mId)
    }


    private fun initAdapter() {
        // Depends on clearData having created mArray.
        mAdapter = BigItemOrderMenuAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_big_order_content, mAdapter!!)
        mAdapter?.setRecyclerListener(object : BigItemOrderMenuAdapter.RecyclerItemListener {
            override fun itemClickListener(com: String?, item: BigOrderChildVo) {
                // An ask_sale click opens customer service with the item's attributes flattened as
                // key, value and ";" for each entry. For example, attributes (color, red) and
                // (size, L) give "colorred;sizeL;". Any other command opens the existing
                // after-sale record by afterSaleId.
                if (com == getString(R.string.ask_sale)) {
                    val sb = StringBuffer()
                    item.attrList?.run {
                        if (size > 0) {
                            for (shopOrderAttrVo in this) {
                                sb.append(shopOrderAttrVo.key.toString())
                                sb.append(shopOrderAttrVo.value.toString())
                                sb.append(";")
                            }
                        }
                    }
                    mResultTo.startCustomerService(item.emiProductName, item.emiProductPic, sb.toString(), false, item.emiOrderSn, item.id)
                } else {
                    mResultTo.startCustomerServiceDetail(item.afterSaleId)
                }
            }
        })
    }

    /**
     * Wires each ViewModel result to its UI reaction; this must run before any request is made.
     */
    private fun initViewModel() {
        // 0: request started, 1: request finished
        mBigOrderDetailViewModel.isShowProgress.observe(this, Observer {
            // A null value is ignored, and values other than 0 and 1 do nothing.
            it?.run {
                if (it == 0) {
                    // The modal dialog appears only for requests not started by showloadData, such
                    // as cancel or buy.
                    if (!mIsRefresh)
                        showProgress()
                } else if (it == 1) {
                    // Any finished request clears mIsRefresh, not only the detail load.
                    if (mIsRefresh)
                        srl_root_detail.isRefreshing = false
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })
        // Content and the button bar are revealed only after the first detail response.
        mBigOrderDetailViewModel.getBigOrderDetailData.observe(this, Observer {
            srl_root_content.visibility = View.VISIBLE
            ll_big_order_button.visibility = View.VISIBLE
            bindViewData(it)
        })
        // Shows the cancel-reason picker; an empty or null list shows nothing.
        mBigOrderDetailViewModel.getProblemTag.observe(this, Observer { dataList ->
            if (dataList.isNullOrEmpty()) {
                return@Observer
            }
            val categoryArray = arrayListOf<SelectRlv>()
            for (i in dataList.indices) {
                // The first reason starts selected, so the dialog always has a choice.
                categoryArray.add(SelectRlv(dataList[i].varName, dataList[i].varCode, i == 0))
            }
            val submit = getString(R.string.submit)
            DialogUtil.showMoneyCannerOrder(this, true, "请选择原因", submit, categoryArray) {
                // Sends the chosen reason's name and id for the current order.
                mBigOrderDetailViewModel.submitCannerOrderData(this@BigOrderDetailActivity, mData?.id!!, it.name, it.id)
            }
        })
        // After a successful cancel, the order is reloaded so its new status drives the buttons.
        mBigOrderDetailViewModel.getCannerOrderData.observe(this, Observer {
            val orderToast = getString(R.string.submit_success)
            T.showToast(this, orderToast)
            showloadData(true)//更新
        })

        // Only a toast is shown here; the order is not reloaded after a reminder.
        mBigOrderDetailViewModel.getAlarmDeliveryData.observe(this, Observer {
            val orderToast = getString(R.string.undelivered_success)
            T.showToast(this, orderToast)
        })

        mBigOrderDetailViewModel.getOrderRuleViewData.observe(this, Observer {
            goPay(it)
        })

        // After finishing is confirmed, the order is reloaded to show the next status.
        mBigOrderDetailViewModel.getConfirmFinishData.observe(this, Observer {
            val orderToast = getString(R.string.submit_success)
            T.showToast(this, orderToast)
            showloadData(true)//更新
        })

        // The looked-up id becomes areaId for later buy requests.
        mBigOrderDetailViewModel.getLatlngWithIdData.observe(this, Observer {
            Log.i("SaveLocation Re 数据===", "respone=${it.id}")
            Log.i("SaveLocation Re 数据===", "respone=${it.rccCityId}")
            areaId = it.id
        })
    }

    /**
     * Chooses the payment flow from the order-rule response; nothing happens if either the order
     * or the response is null.
     */
    private fun goPay(data: OrderRuleVo?) {
        mData?.let { item ->
            data?.run {
                // For trade method 0 or 1, the prepayment dialog shows the pay tips, delivery fee
                // and coupon amount, and the amount it returns is paid as type 3 prepayment.
                if (tradeMethod == 0 || tradeMethod == 1) {
                    DialogUtil.showPreventMoneyDialog(this@BigOrderDetailActivity, true, data.payTips.toString(), data.deliveryFee, item.eoCouponAmount) {
                        PrePaymentType(item.id, it, 3, isPrevent = true, isFinalMoney = false)
                    }
                } else {
                    // Any other trade method pays the order's eoPayAmount in full as type 1.
                    PrePaymentType(item.id, item.eoPayAmount, 1, isPrevent = false, isFinalMoney = false)
                }
            }
        }
    }

    /**
     * Starts a payment through BigPayUtil; the amount is sent as Double.toString, for example 12.5
     * becomes "12.5".
     */
    private fun PrePaymentType(id: String, money: Double, type: Int, isPrevent: Boolean, isFinalMoney: Boolean) {
        // Every listener callback dismisses the progress dialog, so any end of the payment flow
        // leaves no spinner behind.
        BigPayUtil().submitPay(this@BigOrderDetailActivity, id, money.toString(), isPrevent = isPrevent, type = type, isFinalMoney = isFinalMoney, lis = object : BigPayUtil.CreateOrderListener {
            override fun onDialogDimiss(orderId: String) {
                dismissProgress()
            }

            override fun dismiss(orderId: String) {
                dismissProgress()
            }

            override fun successDismiss() {
                dismissProgress()
            }

            override fun onSuccess() {
                dismissProgress()
            }

            override fun onError(msg: String) {
                var errToast = msg
                // Falls back to the net_exception text when the message is empty.
                if (KotlinStringUtil.isEmpty(errToast))
                    errToast = getString(R.string.net_exception)
                T.showToast(this@BigOrderDetailActivity, errToast)
                dismissProgress()
            }

            override fun onComplate() {
                dismissProgress()
            }
        })
    }


    /**
     * A null response changes nothing; otherwise the order is kept in mData and every section is
     * rebound from it.
     */
    private fun bindViewData(data: BigOrderItemVo?) {
        data?.run {
            mData = this
            KotlinStringUtil.setVinOrGoneWithCom(tv_big_order_waring, userTips)
            tv_big_order_content.text = this.orderStatusDescDetail
            // bindViewTopData must run before bindMoneyInfom, because bindMoneyInfom reads back
            // the tv_big_order_prename label that bindViewTopData just wrote.
            bindViewTopData(this)
            bindWorkInfom(this)
            bindAddress(this)
            // The items are copied into a new list before being merged into mArray.
            bindBigOrderAdapter(this.items.toMutableList())
            bindOrderInfom(this)
            bindOrderimgs(this.orderPicList, this.orderRawPicList)
            bindMoneyInfom(this)
            // The refund rows are shown only when refundDesc is non-empty.
            if (!KotlinStringUtil.isEmpty(this.refundDesc)) {
                showBackMoney(true)
            } else {
                showBackMoney(false)
            }
            tv_big_order_refund_infom.text = this.refundDesc
        }
    }

    /**
     * Toggles the four refund-section views together.
     */
    private fun showBackMoney(isShow: Boolean) {
        view_big_order_back.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_refund.visibility = if (isShow) View.VISIBLE else View.GONE
        view_big_order_six.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_refund_infom.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The worker block is hidden when the order has no worker info; otherwise it shows avatar,
     * name and a star rating from the average score.
     */
    private fun bindWorkInfom(data: BigOrderItemVo) {
        val isShow = data.workerInfo != null
        sHowWorkInfom(isShow)
        if (isShow) {
            val uWorkerInfo = data.workerInfo
            uWorkerInfo?.run {
                KotlinPicassoUtil.loadCircleImager(iv_big_order_hear, this.uwAvatar)
                tv_big_order_w_name.text = this.uwName
                rab_big_order_number.rating = Util.getStarNumer(this.uwAvgScore)
            }
        }
    }

    /**
     * Toggles all seven worker-block views together so they cannot drift apart.
     */
    private fun sHowWorkInfom(isShow: Boolean) {
        view_big_order_zone.visibility = if (isShow) View.VISIBLE else View.GONE
        iv_big_order_hear.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_w_name.visibility = if (isShow) View.VISIBLE else View.GONE
        rab_big_order_number.visibility = if (isShow) View.VISIBLE else View.GONE
        iv_big_order_w_phone.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_grade.visibility = if (isShow) View.VISIBLE else View.GONE
        view_w_line.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * Fills the price summary with the currency prefix. Coupon, balance and freight are shown with
     * a leading minus sign.
     */
    private fun bindMoneyInfom(data: BigOrderItemVo) {
        tv_big_order_total.text = "${KotlinStringUtil.getTextYMoney()}${data.eoTotalAmount}"
        tv_big_order_coupon.text = "-${KotlinStringUtil.getTextYMoney()}${data.eoCouponAmount}"
        // Reads the label set by bindViewTopData to decide which amount is the payable figure.
        val objectToStr = KotlinStringUtil.getObjectToStr(tv_big_order_prename)
        tv_big_order_payment.text = "-${KotlinStringUtil.getTextYMoney()}${data.balanceAmount}"
        tv_big_order_subpay.text = "-${KotlinStringUtil.getTextYMoney()}${data.eoFreightAmount}"

        // With the projected label, the estimated eoPayAmount is shown; with reality_pay,
        // paiedAmount is shown. Any other label leaves the previous text in place.
        if (objectToStr == getString(R.string.projected)) {
            tv_big_order_pay_moeny.text = "${KotlinStringUtil.getTextYMoney()}${data.eoPayAmount}"
        } else if (objectToStr == getString(R.string.reality_pay)) {
            tv_big_order_pay_moeny.text = "${KotlinStringUtil.getTextYMoney()}${data.paiedAmount}"
        }
    }

    /**
     * Shows or hides the freight row, driven by eoTradeMethod in bindViewTopData.
     */
    private fun showSubMoney(isShow: Boolean) {
        tv_big_order_subpay_tag.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_subpay.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The grid shows imagerArray; a click opens a viewer at the clicked position.
     */
    private fun bindOrderimgs(imagerArray: List<String>?, orderImagerArray: List<String>?) {
        val gridAdapter = GridViewAdapter(this@BigOrderDetailActivity, imagerArray)
        gv_big_order_imgs.adapter = gridAdapter
        gv_big_order_imgs.setOnItemClickListener { _, _, position, _ ->
            orderImagerArray?.run {
                // The raw list is opened only when it is non-empty and the same size as the
                // displayed list, so positions line up. For example, 3 thumbnails with 3 raw
                // images open the raw list, while 3 with 2 open the thumbnails.
                if (size > 0 && size == imagerArray?.size) {
                    mResultTo.startImagesLooks(this as ArrayList<String>, position, ImagerLookActivity.net)
                } else {
                    mResultTo.startImagesLooks(imagerArray as ArrayList<String>, position, ImagerLookActivity.net)
                }
            }?:let {
                // With no raw list at all, the displayed images are opened.
                mResultTo.startImagesLooks(imagerArray as ArrayList<String>, position, ImagerLookActivity.net)
            }

        }
    }


    /**
     * Fills the order id, creation time, booking window and note.
     */
    private fun bindOrderInfom(data: BigOrderItemVo) {
        tv_big_order_number.text = data.id
        tv_big_order_time.text = data.createTime
        // The date part comes from the begin time only; the end time contributes just its hour and
        // minute.
        val subYMD = JavaTimeUtil.getYMDT(data.eoDeliveryBeginTime)
        val startTime = JavaTimeUtil.strToDate(data.eoDeliveryBeginTime, Date())
        val endTime = JavaTimeUtil.strToDate(data.eoDeliveryEndTime, Date())
        val subMinStart = JavaTimeUtil.getHourAndMin(startTime.time)
        val subMinEnd = JavaTimeUtil.getHourAndMin(endTime.time)
        // If the three helpers return A, B and C, the text is "A B--C".
        tv_big_order_subscribe.text = "$subYMD $subMinStart--$subMinEnd"
        tv_big_order_note.text = data.eoNote
    }

    /**
     * Refills the shared mArray and notifies the adapter; an empty items list leaves the grid
     * empty because addData skips it after the clear.
     */
    private fun bindBigOrderAdapter(items: MutableList<BigOrderChildVo>) {
        clearData()
        addData(items)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Each bind also starts a location lookup from the order's latitude and longitude, whose
     * result updates areaId.
     */
    private fun bindAddress(data: BigOrderItemVo) {
        tv_shop_order_name.text = data.eoReceiverName
        tv_shop_order_phone.text = data.eoReceiverPhone
        tv_shop_order_address.text = "${data.eoReceiverProvince}${data.eoReceiverCity}${data.eoReceiverRegion}${data.eoReceiverDetailAddress}"

        //根据经纬度查询地址并保存
        mBigOrderDetailViewModel.requestLatlngWithID(this@BigOrderDetailActivity, data.lat.toString(), data.lng.toString())
    }

    /**
     * Maps eoStatus to button labels, summary labels, header icon and color, and row visibility. A
     * status matching no branch keeps the defaults: both tags stay empty, with the total label and
     * the wait-pay icon. For each status, eoTradeMethod 0 or 1 shows the freight (and, for some
     * statuses, the balance) rows, while 2 hides them; other methods leave those rows as they
     * were.
     */
    private fun bindViewTopData(data: BigOrderItemVo) {
        var totalTag = ""
        var payTag = ""
        var total = getString(R.string.tatol_sub_money)
        var pay = ""
        var bg = R.color.text_green
        var top = R.mipmap.ic_shop_wait_pay
        when (data.eoStatus) {
            // Here totalTag labels the right button and payTag the left one; setOnBigBtnListener
            // matches these exact strings.
            0 -> {//待预付款
                totalTag = getString(R.string.go_buy)//继续购买
                payTag = getString(R.string.canner_order) //取消订单
                total = getString(R.string.tatol_sub_money)
                pay = getString(R.string.projected)
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }
                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_shop_wait_pay
            }
            // Statuses 5 and 8 share one branch.
            5, 8 -> {
                totalTag = getString(R.string.reminder) //提醒派工
                payTag = getString(R.string.canner_order) //取消订单
                total = getString(R.string.tatol_sub_money)
                pay = getString(R.string.reality_pay)
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }
                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_shop_wait
            }
            10 -> {//待派工
                totalTag = getString(R.string.connection_teacher)//联系老师
                payTag = getString(R.string.canner_order) //取消订单
                total = getString(R.string.tatol_sub_money)
                pay = getString(R.string.reality_pay)
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }

                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_order_white_wiat_visit
            }
            15 -> {//待上门
                totalTag = getString(R.string.connection_teacher)
                payTag = getString(R.string.look_address)
                total = getString(R.string.tatol_sub_money)
                pay = getString(R.string.reality_pay)
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }
                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_order_white_wiat_visit
            }
            // With trade method 2, no right-button label is set; with a method other than 0, 1 or
            // 2, totalTag keeps its empty default.
            17 -> {//待付尾款
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        totalTag = getString(R.string.payment_balance)
                        showSubMoney(true)
                    }
                    2 -> {
                        totalTag = ""
                        showSubMoney(false)
                    }
                }
                pay = getString(R.string.reality_pay)
                total = getString(R.string.tatol_money)
                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_order_white_wiat_visit
            }
            20 -> {//待完工
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showPayMoney(true)
                        showSubMoney(true)
                    }
                    2 -> {
                        showPayMoney(false)
                        showSubMoney(false)
                    }
                }
                totalTag = getString(R.string.sure_over)
                pay = getString(R.string.reality_pay)
                // The adapter's refresh-apply option is turned on only here, and only when the
                // order has other than exactly one item.
                mAdapter?.showRefreshApply(data.items.size != 1)
                total = getString(R.string.tatol_money)
                bg = R.color.text_green
                top = R.mipmap.ic_order_white_wiat_visit
            }
            25 -> {//待评价
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)//显示
                        showPayMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)//不显示
                        showPayMoney(false)
                    }
                }
                totalTag = getString(R.string.go_eva)
                pay = getString(R.string.reality_pay)
                total = getString(R.string.tatol_money)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_shop_over
            }
            26 -> {//已完成
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)//显示
                        showPayMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)//不显示
                        showPayMoney(false)
                    }
                }
                pay = getString(R.string.reality_pay)
                total = getString(R.string.tatol_money)
                mAdapter?.showRefreshApply(false)
                bg = R.color.text_green
                top = R.mipmap.ic_shop_over
            }
            // With a refund state or a repay status above zero, the refund_going button, real-paid
            // labels and refund icon are shown. Otherwise there is no button, the projected labels
            // are used, and the header turns gray.
            30 -> {//已取消
                //如果退款为0.则退款中不显示退款中,不显示金额
                if (data.eoRefundState > 0 || data.eoRefundRepayStatus > 0) {
                    totalTag = getString(R.string.refund_going)
                } else {
                    totalTag = ""
                }

                if (data.eoRefundState > 0 || data.eoRefundRepayStatus > 0) {
                    pay = getString(R.string.reality_pay)
                    total = getString(R.string.tatol_money)
                    top = R.mipmap.ic_shop_refund
                    bg = R.color.text_green
                } else {
                    pay = getString(R.string.projected)
                    total = getString(R.string.tatol_sub_money)
                    top = R.mipmap.ic_rcc_cancel
                    bg = R.color.shop_detail_gray

                }
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }

                showPayMoney(false)
                mAdapter?.showRefreshApply(false)
            }
            32 -> {//已退款
                when (data.eoTradeMethod) {
                    0, 1 -> {
                        showSubMoney(true)
                    }
                    2 -> {
                        showSubMoney(false)
                    }
                }
                totalTag = getString(R.string.refund_going)
                pay = getString(R.string.reality_pay)
                total = getString(R.string.tatol_money)
                mAdapter?.showRefreshApply(false)
                showPayMoney(false)
                top = R.mipmap.ic_shop_refund
                bg = R.color.text_green
            }
        }


        // setBtnVinOrGone receives the possibly empty labels chosen above; these texts are what
        // the click listeners later read back.
        KotlinStringUtil.setBtnVinOrGone(btn_big_order_right, totalTag)
        KotlinStringUtil.setBtnVinOrGone(btn_big_order_life, payTag)
        iv_big_order_logo.setImageResource(top)
        view_big_order_top_bg.setBackgroundResource(bg)
        tv_big_order_prename.text = pay
        tv_big_order_total_tag.text = total
    }

    /**
     * Shows or hides the balance-payment row.
     */
    private fun showPayMoney(isShow: Boolean) {
        tv_big_order_payment_tag.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_big_order_payment.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * Creates the list on first call and clears it afterwards, keeping the same instance the
     * adapter was built with.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray?.clear()
        }
    }

    /**
     * A null or empty input is ignored, so the list keeps whatever it held, which is empty after
     * bindBigOrderAdapter's clear.
     */
    private fun addData(homeArray: MutableList<BigOrderChildVo>?) {
        if (!homeArray.isNullOrEmpty()) {
            if (mArray == null)
                clearData()
            mArray?.addAll(homeArray)
        }
    }
}
