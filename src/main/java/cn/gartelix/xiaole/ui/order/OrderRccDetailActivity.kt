/*
 * Shows the detail screen for one order: the order id from the launching Intent goes to
 * OrderRccDetailViewModel on each pull-to-refresh, and the LiveData results it emits drive all
 * view binding and navigation. bindVRccDetail turns orderStatus and orderAbnormalReasonStatus into
 * an icon, a title color, two bottom-button labels and section visibility. lifeOrRightListener
 * later matches those labels to pick an action. The latest OrderListsX sits in mOrderListsX, which
 * the click handlers read and skip while it is null. The Baidu MapView receives onResume, onPause
 * and onDestroy and marks the worker's location.
 */
package cn.gartelix.xiaole.ui.order

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GridViewAdapter
import cn.gartelix.xiaole.adapter.order.OrderDetailAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.order.viewModel.OrderRccDetailViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.SodukuGridView
import cn.gartelix.xiaole.vo.order.OrderGroup
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.WorkerInfo

import com.daldara.yflLibrary.java.JavaTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinTimeUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.model.LatLng

import kotlinx.android.synthetic.main.activity_order_rcc_detail.*

class OrderRccDetailActivity : BaseActivity() {

    // Read from the Intent extra keyed by OrderDetailID and passed unchanged to every detail
    // request, so it becomes null when the extra is absent.
    private var mOrderId: String? = "" //订单id
    // Taken from the MapView in initBaidu; bindViewMapData draws on it and onDestroy switches off
    // its location layer.
    private var mBaiDuMap: BaiduMap? = null
    private var mAddressLngLat: String = ""
    // Copied from the version of each detail result as it arrives.
    private var mVersion: Int = 0
    // True only while a request started by pull-to-refresh is running, so the progress observer
    // finishes the refresh animation instead of showing the progress dialog.
    private var mIsRefresh: Boolean = false
    // Most recent detail result; null until the first one arrives, and each click handler does
    // nothing while it is null.
    private var mOrderListsX: OrderListsX? = null

    // Lazy, so the provider is looked up on first use; ViewModelProviders.of(this) scopes the
    // instance to this activity.
    private val mOrderRccDetailViewModel: OrderRccDetailViewModel by lazy {
        ViewModelProviders.of(this).get(OrderRccDetailViewModel::class.java)
    }

    // Listeners and observers are registered before autoRefresh, so the first detail result
    // already has an observer to bind it.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initBaidu()
        initRefresh()
        initListener()
        initViewModel()
        // Starts the first load through the refresh listener, which sets mIsRefresh and calls
        // requestDetail.
        srl_rcc_order_detail?.autoRefresh()
    }

    // setIntent comes before initEvent so the new extra replaces mOrderId; no request is made
    // here, and the shown detail stays until the next refresh.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initEvent()
        initBaidu()
    }

    private fun initEvent() {
        intent?.run {
            mOrderId = getStringExtra(OrderDetailID)
        }

        // The dictionary text replaces the service-picture caption only when it is non-empty;
        // otherwise the layout's own text stays.
        val dictionaryDataVo = Util.getDictionaryDataVo(this, DataMessageVo.rcc_order_service_pics_title)

        if (!KotlinStringUtil.isEmpty(dictionaryDataVo)) {
            tv_rcc_detail_serve_tag.text = dictionaryDataVo
        }
    }

    private fun initBaidu() {
        map_rcc_detail_content.showZoomControls(true)
        mBaiDuMap = map_rcc_detail_content.map
        mBaiDuMap!!.isTrafficEnabled = false
        mBaiDuMap!!.isMyLocationEnabled = true
        // FOLLOWING mode with direction enabled and a custom marker drawable for the user's own
        // position.
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, BitmapDescriptorFactory.fromResource(R.drawable.gm_blue_30))
        mBaiDuMap!!.setMyLocationConfiguration(config)
    }

    private fun initRefresh() {
        // Only pull-down refresh is used; there is no paging on this screen.
        srl_rcc_order_detail.setEnableLoadMore(false)
        srl_rcc_order_detail.setOnRefreshListener {
            mIsRefresh = true
            // Each pull reloads the whole order; the result comes back through getRequestDetail.
            mOrderRccDetailViewModel.requestDetail(this, mOrderId)
        }
    }

    private fun initListener() {
        // Confirms the trade. The second callback to showAlerdialog sends the loaded order's id,
        // so nothing is sent before a detail has loaded.
        btn_rcc_detail_sure_changer.setOnClickListener {//确认交易
            showAlerdialog("确认提醒", "平台将默认您对本订单交易无异议\n师傅将取走物品", "确认", "我再想想", {}, {
                mOrderListsX?.run {
                    mOrderRccDetailViewModel.submitSureOrder(this@OrderRccDetailActivity, id)
                }
            })
        }

        iv_rcc_detail_phone.setOnClickListener {//电话
            // The tap is dropped when KotlinUtil.handleOnDoubleClick_ONE(1000) returns true.
            if (KotlinUtil.handleOnDoubleClick_ONE(1000)) return@setOnClickListener
            mOrderListsX?.workerInfo?.run {
                KotlinPhoneUtil.playPhone(this@OrderRccDetailActivity, uwPhoneNumber)
            }
        }

        // Second view for the same dial action as the phone icon above.
        tv_rcc_detail_contact_worker.setOnClickListener {//电话
            if (KotlinUtil.handleOnDoubleClick_ONE(1000)) return@setOnClickListener
            mOrderListsX?.workerInfo?.run {
                KotlinPhoneUtil.playPhone(this@OrderRccDetailActivity, uwPhoneNumber)
            }
        }

        // Does not pay directly: it asks for user info, and the getUserinfom observer then opens
        // the reward payment with the returned account amount.
        iv_rcc_detail_reward.setOnClickListener { //奖励
            if (KotlinUtil.handleOnDoubleClick_ONE(1000)) return@setOnClickListener
            mOrderRccDetailViewModel.requestUserInfom(this)
        }

        tv_rcc_detail_reward_worker.setOnClickListener { //奖励
            if (KotlinUtil.handleOnDoubleClick_ONE(1000)) return@setOnClickListener
            mOrderRccDetailViewModel.requestUserInfom(this)
        }

        // Copies the order number; returning false leaves the long click unconsumed.
        tv_rcc_detail_order_number.setOnLongClickListener { //复制订单号
            KotlinUtil.copyText(this, KotlinUtil.getObjToStr(tv_rcc_detail_order_number))
            false
        }

        // The action is chosen by the button's current label, which bindVRccDetail sets; an empty
        // label (a hidden button) does nothing.
        tv_rcc_order_detail_lift.setOnClickListener { // 左按钮点击事件
            val objectToStr = KotlinStringUtil.getObjectToStr(tv_rcc_order_detail_lift)

            if (KotlinStringUtil.isEmpty(objectToStr)) {
                return@setOnClickListener
            }

            lifeOrRightListener(objectToStr)
        }

        tv_rcc_order_detail_right.setOnClickListener { //右按钮点击事件

            val objectToStr = KotlinStringUtil.getObjectToStr(tv_rcc_order_detail_right)

            if (KotlinStringUtil.isEmpty(objectToStr)) {
                return@setOnClickListener
            }

            lifeOrRightListener(objectToStr)
        }

        // Opens the evaluation screen with the worker's avatar, score and name from the loaded
        // detail.
        iv_rcc_detail_worker_eve.setOnClickListener { //评价师傅
            mOrderListsX?.workerInfo?.run {
                mResultTo.startEva(mOrderId, uwAvatar, uwAvgScore, uwName, false)
            }

        }

    }

    /**
     * 左或者右按钮点击事件
     */
    private fun lifeOrRightListener(s: String) {
        // Matches against the same string resources that bindVRccDetail assigns as labels, so a
        // label set anywhere else must equal one of these strings exactly to do anything.
        when (s) {
            getString(R.string.delete_order) -> //删除订单
                showAlerdialog(getString(R.string.if_sure_delete),
                        getString(R.string.confirm),
                        getString(R.string.cancle), {}) {
                    mOrderListsX?.run {
                        mOrderRccDetailViewModel.submitDeleteResult(this@OrderRccDetailActivity, id)
                    }

                }

            getString(R.string.reorder) -> //再来一单
                mOrderListsX?.run {
                    when {
                        // orderType 1 goes to startFastRecycler; any other value reopens order
                        // entry with this order and 2.
                        orderType == 1 -> //快速下单
                            mResultTo.startFastRecycler()
                        else -> mResultTo.startOrderInfom(this, 2)
                    }
                }

            getString(R.string.connection_teacher) -> { //联系师傅
                mOrderListsX?.run {
                    workerInfo?.run {
                        KotlinPhoneUtil.playPhone(this@OrderRccDetailActivity, uwPhoneNumber)
                    }
                }
            }

            // The location screen opens only from the callback passed to showLocationPermission,
            // with the appointment time, receiver location and worker info.
            getString(R.string.look_address) -> { //查看位置
                val string = getString(R.string.location_teacher)
                showLocationPermission(string) {
                    mOrderListsX?.run {
                        mResultTo.startBaiDuWorkInfom(appointmentStartTime, receiverDetailLocation, workerInfo!!)
                    }
                }
            }
            // No ViewModel call is made: it shows progress for 1000 ms, then dismisses it and
            // shows a toast.
            getString(R.string.reminder) -> { //催单
                showProgress()
                Handler().postDelayed({
                    dismissProgress()
                    T.showToast(this, "催单成功")
                }, 1000)
            }

            getString(R.string.canner_order) -> { //取消订单
                mOrderListsX?.run {
                    var string = getString(R.string.if_sure_canner)
                    // When firstOrder is 1 the confirmation text is replaced before the dialog
                    // opens; the cancel request itself is the same.
                    if (firstOrder == 1) {
                        string = "取消后将不再享受首单价，是否确认取消"
                    }

                    val string1 = getString(R.string.confirm)
                    val string2 = getString(R.string.cancle)
                    showAlerdialog(string, string1, string2, {}) {
                        mOrderRccDetailViewModel.submitCannerOrder(this@OrderRccDetailActivity, id)
                    }
                }
            }

            getString(R.string.evaluate) -> { //评价
                mOrderListsX?.run {
                    workerInfo?.run {
                        mResultTo.startEva(mOrderId, uwAvatar, uwAvgScore, uwName, false)
                    }
                }
            }
            // Handled by openXCXWeiXin from BaseActivity.
            getString(R.string.service) -> { //打开小程序
                openXCXWeiXin()
            }
        }
    }

    private fun initViewModel() {

        // 0 marks a request start and 1 its end. During a pull-to-refresh the dialog is skipped on
        // 0, and on 1 the refresh animation ends and mIsRefresh is reset; other values are
        // ignored.
        mOrderRccDetailViewModel.isShowProgress.observe(this, Observer {
            when {
                it == 0 -> if (!mIsRefresh) showProgress()
                it == 1 -> {
                    if (mIsRefresh) srl_rcc_order_detail.finishRefresh()
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })

        mOrderRccDetailViewModel?.run {

            // Both cancel and delete leave the screen after a toast, since the order can no longer
            // be shown in its current state.
            getCannerOrderResult.observe(this@OrderRccDetailActivity, Observer {
                T.showToast(this@OrderRccDetailActivity, "取消订单成功")
                mResultTo.finishBase()
            })

            getDeleteResult.observe(this@OrderRccDetailActivity, Observer {
                T.showToast(this@OrderRccDetailActivity, "删除订单成功")
                mResultTo.finishBase()
            })

            // The root layout becomes visible with the first result. mOrderListsX is stored before
            // binding so click handlers see the same data the views show.
            getRequestDetail.observe(this@OrderRccDetailActivity, Observer {
                srl_root_rcc_detail.visibility = View.VISIBLE
                mOrderListsX = it
                mVersion = it.version
                bindVRccDetail(it)
            })

            // After confirming, the detail is reloaded without the refresh flag, so a progress
            // event of 0 shows the dialog rather than the refresh animation.
            getSureOrderResult.observe(this@OrderRccDetailActivity, Observer {
                T.showToast(this@OrderRccDetailActivity, "确认订单成功")
                showOverSureDialog()
                mOrderRccDetailViewModel.requestDetail(this@OrderRccDetailActivity, mOrderId)
            })

            // autoRefresh reloads the detail without waiting for it, so showRewardDialog reads
            // whatever mOrderListsX holds now.
            getUserinfom.observe(this@OrderRccDetailActivity, Observer {
                srl_rcc_order_detail.autoRefresh()
                showRewardDialog(it.statistisSummary?.statAccountAmount)
            })
        }

    }

    /**
     * 交易完成弹窗
     */
    private fun showOverSureDialog() {
        // The negative label is empty. The second callback opens the main screen and then finishes
        // this one; the first does nothing.
        DialogUtil.showDialogTitle(this, "交易完成", "可在我的-当前乐币中查看收入明细",
                getString(R.string.sure), "", true, {

        }) {
            mResultTo.startMain()
            mResultTo.finishBase()
        }
    }

    /**
     * 奖励弹窗
     */
    private fun showRewardDialog(statAccountAmount: Double?) {

        // Both guards stop with the same toast, so the payment below always runs with a loaded
        // order that has worker info.
        if (mOrderListsX == null) {
            T.showToast(this, "工人信息获取失败,请刷新当前页面")
            return
        }

        if (mOrderListsX?.workerInfo == null) {
            T.showToast(this, "工人信息获取失败,请刷新当前页面")
            return
        }

        mOrderListsX?.workerInfo?.run {
            // Inside run on workerInfo, id is the worker's id, not the order's. A null amount is
            // sent as the text "null".
            PayUtil().submitCreateRewardPayOrder(this@OrderRccDetailActivity, statAccountAmount.toString(),
                    id, object : PayUtil.CreateOrderListener {
                override fun onError(msg: String) {
                    // An empty error message falls back to the net_exception string.
                    T.showToast(this@OrderRccDetailActivity, if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg)
                }

                // The other payment callbacks are left empty, so a finished or closed payment
                // causes no change on this screen.
                override fun dismiss(orderId: String) {

                }

                override fun onComplate() {
                }

                override fun onDialogDimiss(orderId: String) {
                }

                override fun onSuccess() {
                }

                override fun successDismiss() {
                }

            })
        }
    }

    /**
     * 绑定订单信息
     */
    private fun bindVRccDetail(it: OrderListsX?) {

        // A null detail leaves every view as it was.
        if (it == null) return

        // Defaults used when a branch below leaves a value unset. Title color codes are 0 normal,
        // 1 abnormal and 2 closed, and bindOrderStatusView maps them to colors.
        var pIvInitResult = R.mipmap.ic_red_waring//订单状态icon
        var pOrderStatusColor = 0// 订单状态title 颜色类型
        var pOrderLiftStatusName = ""//左按钮名称
        var pOrderRightStatusName = ""//右按钮名称
        var pIsShowSureBtn = false//是否展示确认按钮默认否
        var pIsShowPriceSubBtn = true //金额信息的文案类型
        var pIsShowWorkerInfom = false//默认,不显示工人信息
        var pIsSHowAddressBtn = false//是否展示地图
        var pIsShowContact = true//是否展示联系工人
        var pIsShowEva = false//默认评价按钮不展示

        //根据订单状态设置图标、按钮和显示项
        when (it.orderStatus) {

            // Status 0: cancel on the left, reminder on the right, no contact views. Worker info
            // stays hidden by default.
            0 -> {
                pIvInitResult = R.mipmap.ic_rcc_order_one
                pOrderLiftStatusName = getString(R.string.canner_order)
                pOrderRightStatusName = getString(R.string.reminder)
                pIsShowContact = false

                if (it.orderAbnormalReasonStatus > 0) {
                    pOrderStatusColor = 1
                }
            }

            // For 10, 15, 16 and 20, a positive orderAbnormalReasonStatus keeps the ic_red_waring
            // icon and the red title. For example, status 15 with abnormal 2 shows the warning
            // icon and red title, still with the location and contact buttons.
            10 -> {
                pIsShowWorkerInfom = true
                pIsSHowAddressBtn = true
                pOrderRightStatusName = getString(R.string.connection_teacher)

                if (it.orderAbnormalReasonStatus <= 0) {
                    pIvInitResult = R.mipmap.ic_rcc_order_two
                }

                if (it.orderAbnormalReasonStatus > 0) {
                    pOrderStatusColor = 1
                }
            }

            // Same as 10 but also offers the location button on the left.
            15 -> {
                pIsShowWorkerInfom = true
                pIsSHowAddressBtn = true
                pOrderLiftStatusName = getString(R.string.look_address)
                pOrderRightStatusName = getString(R.string.connection_teacher)

                if (it.orderAbnormalReasonStatus <= 0) {
                    pIvInitResult = R.mipmap.ic_rcc_order_three
                }

                if (it.orderAbnormalReasonStatus > 0) {
                    pOrderStatusColor = 1
                }
            }

            16 -> {
                pIsShowWorkerInfom = true
                pIsSHowAddressBtn = true
                pOrderLiftStatusName = getString(R.string.look_address)
                pOrderRightStatusName = getString(R.string.connection_teacher)

                if (it.orderAbnormalReasonStatus <= 0) {
                    pIvInitResult = R.mipmap.ic_rcc_order_four
                }

                if (it.orderAbnormalReasonStatus > 0) {
                    pOrderStatusColor = 1
                }
            }

            // Confirm-trade button only when not abnormal; pIsShowPriceSubBtn false switches the
            // money labels to their final-amount texts.
            20 -> {
                pIsShowWorkerInfom = true
                pIsSHowAddressBtn = true
                pIsShowPriceSubBtn = false
                pIsShowSureBtn = it.orderAbnormalReasonStatus <= 0

                if (it.orderAbnormalReasonStatus <= 0) {
                    pIvInitResult = R.mipmap.ic_rcc_order_five
                }

                if (it.orderAbnormalReasonStatus > 0) {
                    pOrderStatusColor = 1
                }
            }

            // The evaluation icon shows unless orderCommentStatus is 1; contact is hidden while
            // reward stays visible.
            21, 25 -> {
                pIvInitResult = R.mipmap.ic_rcc_order_six
                pIsShowWorkerInfom = true
                pIsShowContact = false
                pIsShowPriceSubBtn = false
                pOrderRightStatusName = getString(R.string.service)
                pIsShowEva = it.orderCommentStatus != 1
            }

            // Cancelled statuses offer only delete and use the gray title color; worker views show
            // only if a worker was assigned.
            7, 8 -> {
                pIvInitResult = R.mipmap.ic_rcc_cancel
                pOrderRightStatusName = getString(R.string.delete_order)

                if (it.workerInfo != null) {
                    pIsShowWorkerInfom = true
                }
                pOrderStatusColor = 2
            }

            else -> {
                // Unlisted statuses leave both labels empty, so the bottom bar is hidden.
                pIvInitResult = R.mipmap.ic_shop_wait
            }
        }

        //地图信息是否可见
        my_map_fragment.visibility = if (pIsSHowAddressBtn) View.VISIBLE else View.GONE

        /**
         * 是否展示工人信息，是否展示工人联系，是否展示工人评价
         */
        showOrHineWorkerInfomView(pIsShowWorkerInfom, pIsShowContact, pIsShowEva)

        /**
         * 绑定地图信息
         */
        bindViewMapData(it.workerInfo)

        // The title text comes from noticeMessage on the order, not from the status value.
        bindOrderStatusView(pIvInitResult, it.noticeMessage, pOrderStatusColor, pIsShowSureBtn)

        /**
         * 绑定用户信息
         */
        bindViewUserInfomView(it)

        /**
         * 绑定订单子项
         */
        bindViewItemsView(it.groups, it.displayPrice)

        /**
         * 订单图片
         */
        val pIsHineBg = it.orderPicList.isNullOrEmpty()
        // The four order-picture views share one flag, so the section shows or hides as a whole.
        view_rcc_detail_bg_five.visibility = if (pIsHineBg) View.GONE else View.VISIBLE
        tv_rcc_detail_picture_tag.visibility = if (pIsHineBg) View.GONE else View.VISIBLE
        gv_rcc_detail_picture_content.visibility = if (pIsHineBg) View.GONE else View.VISIBLE
        view_rcc_line_picture.visibility = if (pIsHineBg) View.GONE else View.VISIBLE

        // Thumbnails feed the grid; the raw list is used for full-size viewing when it lines up.
        bindViewPictureView(it.orderPicList, it.orderRawPicList, gv_rcc_detail_picture_content)

        /**
         * 服务图片
         */
        val pIsHineServePIc = it.orderServicePicList.isNullOrEmpty()
        view_rcc_detail_bg_six.visibility = if (pIsHineServePIc) View.GONE else View.VISIBLE
        tv_rcc_detail_serve_tag.visibility = if (pIsHineServePIc) View.GONE else View.VISIBLE
        gv_rcc_detail_serve_content.visibility = if (pIsHineServePIc) View.GONE else View.VISIBLE
        view_rcc_line_serve.visibility = if (pIsHineServePIc) View.GONE else View.VISIBLE

        // The same list is passed twice, so service pictures always open the displayed URLs.
        bindViewPictureView(it.orderServicePicList, it.orderServicePicList, gv_rcc_detail_serve_content)

        /**
         * 订单信息
         */
        bindOrderInfomView(it)

        /**
         * 询价处理信息
         */
        bindOrderMoneyInfomView(it, pIsShowPriceSubBtn)


        // These labels are the keys lifeOrRightListener matches on.
        tv_rcc_order_detail_lift.text = pOrderLiftStatusName
        tv_rcc_order_detail_right.text = pOrderRightStatusName

        tv_rcc_order_detail_lift.visibility = if (KotlinStringUtil.isEmpty(pOrderLiftStatusName)) View.GONE else View.VISIBLE
        tv_rcc_order_detail_right.visibility = if (KotlinStringUtil.isEmpty(pOrderRightStatusName)) View.GONE else View.VISIBLE

        tv_rcc_order_detail_lift.setTextColor(resources.getColor(R.color.text_main_bg))
        tv_rcc_order_detail_right.setTextColor(resources.getColor(R.color.text_green))

        tv_rcc_order_detail_lift.setBackgroundResource(R.drawable.gm_line_mian_30)
        tv_rcc_order_detail_right.setBackgroundResource(R.drawable.gm_line_green_30)

        // The bar hides only when both labels are empty; for example, status 20 sets neither
        // button, so the bar hides.
        ctl_rcc_order_buttom.visibility = if (KotlinStringUtil.isEmpty(pOrderLiftStatusName) && KotlinStringUtil.isEmpty(pOrderRightStatusName)) View.GONE else View.VISIBLE

    }

    /**
     * 绑定订单状态View
     */
    private fun bindOrderStatusView(orderStatusIvResult: Int, noticeMessage: String?, orderStatusColor: Int, isShowBtn: Boolean) {
        iv_rcc_detail_status_logo.setImageResource(orderStatusIvResult)
        tv_rcc_detail_status_title.text = noticeMessage
        // Any code other than 1 or 2 gives text_green.
        var resultColorId = R.color.text_green
        when (orderStatusColor) {
            0 -> resultColorId = R.color.text_green
            1 -> resultColorId = R.color.red_one
            2 -> resultColorId = R.color.text_fu_bg
            else -> resultColorId = R.color.text_green
        }
        // Shown only for status 20 with no abnormal reason.
        btn_rcc_detail_sure_changer.visibility = if (isShowBtn) View.VISIBLE else View.GONE
        tv_rcc_detail_status_title.setTextColor(resources.getColor(resultColorId))
    }

    // An empty list returns before touching the grid; the caller has already hidden the section.
    private fun bindViewPictureView(picLists: List<String>?, picRawLists: List<String>?, rlv: SodukuGridView) {
        if (picLists == null || picLists.isEmpty()) return
        rlv.adapter = GridViewAdapter(this@OrderRccDetailActivity, picLists)
        rlv.setOnItemClickListener { _, _, position, _ ->
            if (picRawLists != null && !picRawLists.isEmpty() && (picRawLists.size == picLists.size)) {
                // The lists are cast to ArrayList as startImagesLooks expects.
                mResultTo.startImagesLooks(picRawLists as ArrayList<String>, position, ImagerLookActivity.net)
            } else {
                mResultTo.startImagesLooks(picLists as ArrayList<String>, position, ImagerLookActivity.net)
            }

        }

    }

    /**
     * 绑定订单的用户信息
     */
    private fun bindViewUserInfomView(user: OrderListsX) {
        tv_rcc_detail_address_username.text = user.receiverName
        tv_rcc_detail_address_phone.text = user.receiverPhone
        // Formatted as province-city-region followed by a space and the detail address.
        tv_rcc_detail_address_infom.text = "${user.receiverProvince}-${user.receiverCity}-${user.receiverRegion} ${user.receiverDetailAddress}"
    }

    /**
     * 绑定订单的预约的用户信息
     */
    private fun bindOrderInfomView(data: OrderListsX) {

        // The date comes from the start time, and both times use the HM pattern, giving "date
        // start--end".
        val ymdt = KotlinTimeUtil.getYMDT(data.appointmentStartTime)
        val formatTime = JavaTimeUtil.getFormatTime(data.appointmentStartTime, JavaTimeUtil.DateFormatUtil.HM)
        val formatTime1 = JavaTimeUtil.getFormatTime(data.appointmentEndTime, JavaTimeUtil.DateFormatUtil.HM)

        tv_rcc_detail_order_number.text = data.id
        tv_rcc_detail_order_subtime.text = "$ymdt $formatTime--$formatTime1"
        tv_rcc_order_item_time.text = data.createTime


        // Only a value of 1 shows 是; any other value shows 否.
        tv_rcc_detail_order_commonweal.text = if (data.rccFreeOrder == 1) "是" else "否"
    }

    /**
     * 绑定询价处理的用户信息
     */
    private fun bindOrderMoneyInfomView(data: OrderListsX, isSub: Boolean) {
        // Item count, points and amount are shown as raw toString values with no formatting.
        tv_rcc_detail_result_type.text = data.itemCount.toString()
        tv_rcc_detail_result_dou.text = data.orderRealIntegration.toString()
        tv_rcc_detail_result_money.text = data.orderRealAmount.toString()

        // isSub is true except for statuses 20, 21 and 25, which switch both labels to their
        // final-value texts.
        tv_rcc_detail_result_dou_tag.text = if (isSub) getString(R.string.this_integral_one) else getString(R.string.this_integral)
        tv_rcc_detail_reuslt_value_tag.text = if (isSub) getString(R.string.total_estimate_one) else getString(R.string.cost)

    }

    /**
     * 绑定订单子项
     */
    private fun bindViewItemsView(groups: List<OrderGroup>?, displayPrice: Int) {
        // A null or empty group list hides the item list instead of showing an empty grid.
        if (groups == null || groups.isEmpty()) {
            rlv_rcc_detail_item.visibility = View.GONE
            return
        }
        val orderDetailAdapter = OrderDetailAdapter(this, groups, displayPrice)
        // A new adapter is built on every detail result, so refreshes replace the rows.
        KotlinRecyclerUtils.setGridManage(this, rlv_rcc_detail_item, orderDetailAdapter)
    }

    /**
     * 是否展示工人信息、联系工人和评价
     */
    private fun showOrHineWorkerInfomView(showWorker: Boolean, contact: Boolean, isShowEva: Boolean) {
        // Every worker view first follows showWorker. Contact and evaluation are then narrowed
        // only when it is true, so a hidden worker section always hides them too.
        view_rcc_detail_bg_two.visibility = if (showWorker) View.VISIBLE else View.GONE
        iv_rcc_detail_worker_logo.visibility = if (showWorker) View.VISIBLE else View.GONE
        tv_rcc_detail_worker_nickname.visibility = if (showWorker) View.VISIBLE else View.GONE
        tv_rcc_detail_ratingbar_tag.visibility = if (showWorker) View.VISIBLE else View.GONE
        rb_rcc_detail_work_ratingbar.visibility = if (showWorker) View.VISIBLE else View.GONE
        iv_rcc_detail_worker_eve.visibility = if (showWorker) View.VISIBLE else View.GONE
        iv_rcc_detail_phone.visibility = if (showWorker) View.VISIBLE else View.GONE
        tv_rcc_detail_contact_worker.visibility = if (showWorker) View.VISIBLE else View.GONE

        if (showWorker) {//展示工人信息时按需显示联系按钮

            // For status 21, showWorker is true and contact false, so the phone views hide while
            // the reward views below stay visible.
            iv_rcc_detail_phone.visibility = if (contact) View.VISIBLE else View.GONE
            tv_rcc_detail_contact_worker.visibility = if (contact) View.VISIBLE else View.GONE
        }

        if (showWorker) {
            iv_rcc_detail_worker_eve.visibility = if (isShowEva) View.VISIBLE else View.GONE
        }

        // Reward views follow showWorker alone, not contact.
        iv_rcc_detail_reward.visibility = if (showWorker) View.VISIBLE else View.GONE
        tv_rcc_detail_reward_worker.visibility = if (showWorker) View.VISIBLE else View.GONE
        view_rcc_line_worker.visibility = if (showWorker) View.VISIBLE else View.GONE
    }

    /**
     * 绑定地图信息
     */
    private fun bindViewMapData(worker: WorkerInfo?) {

        // Without a worker, no marker is drawn and the avatar, name and rating keep their previous
        // values.
        if (worker == null) return

        // uwLocation holds longitude then latitude, and LatLng takes latitude first: "116.4,39.9"
        // becomes LatLng(39.9, 116.4).
        val split = worker.uwLocation.split(",")
        val latLng = LatLng(split[1].toDouble(), split[0].toDouble())


        // Bounds are set to the drawable's minimum size so it renders at its own size.
        val pDrawableStart = resources.getDrawable(R.mipmap.ic_baidu_start)
        pDrawableStart.setBounds(0, 0, pDrawableStart.minimumWidth, pDrawableStart.minimumHeight)

        // The layout is inflated without a parent only to be rendered into a marker bitmap by
        // fromView below.
        val view = LayoutInflater.from(this).inflate(R.layout.item_baidu, null)
        val tv_item_baidu_title = view.findViewById<TextView>(R.id.tv_item_baidu_title)
        val iv_item_baidu_logo = view.findViewById<ImageView>(R.id.iv_item_baidu_logo)

        // The title background must be a GradientDrawable for this cast; its fill color is
        // replaced before rendering.
        val gradientDrawable = tv_item_baidu_title.background as GradientDrawable
        gradientDrawable.setColor(Color.parseColor("#0BC467"))

        tv_item_baidu_title.text = "${worker.uwName}师傅"
        iv_item_baidu_logo.setImageDrawable(pDrawableStart)

        val descriptor = BitmapDescriptorFactory.fromView(view)
        val option = MarkerOptions().icon(descriptor).position(latLng)

        mBaiDuMap?.run {
            // clear removes earlier overlays so each refresh leaves one marker, then the camera
            // centers on the worker at zoom 18.
            clear()
            setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(latLng).zoom(18f).build()))
            addOverlay(option)
        }


        //工人头像
        KotlinPicassoUtil.loadCircleImager(iv_rcc_detail_worker_logo, worker.uwAvatar)
        tv_rcc_detail_worker_nickname.text = worker.uwName
        // The score is converted by Util.getStarNumer before it reaches the rating bar.
        rb_rcc_detail_work_ratingbar.rating = Util.getStarNumer(worker.uwAvgScore)
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_order_rcc_detail
    }

    override fun onResume() {
        // The MapView gets the activity lifecycle before the base class runs; onPause and
        // onDestroy use the same order.
        map_rcc_detail_content.onResume()
        super.onResume()
    }

    override fun onPause() {
        map_rcc_detail_content.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The location layer is switched off before the map is destroyed.
        mBaiDuMap?.isMyLocationEnabled = false
        map_rcc_detail_content.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Extra key that callers must use for the order id read in initEvent.
         */
        val OrderDetailID = "ID"
    }
}
