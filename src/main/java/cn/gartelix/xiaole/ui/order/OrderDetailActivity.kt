/*
 * Shows one order's details and lets the user act on it. The screen reads the order id from the
 * launching intent and starts a pull-to-refresh on create and on restart, and each refresh asks
 * OrderDetailViewModel for the order. LiveData observers store the reply in mOrderListsX and
 * mVersion, then bindViewData picks the header colour, icon, bottom-button labels and section
 * visibility from orderStatus and orderAbnormalReasonStatus. The two bottom buttons act on their
 * current text through setOnClickListener, so the labels chosen during binding decide what a tap
 * does. Delete, cancel and confirm go through view-model submit calls; their results either close
 * the screen or open the rating prompt.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GridViewAdapter
import cn.gartelix.xiaole.adapter.order.OrderDetailAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.order.viewModel.OrderDetailViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.SodukuGridView
import cn.gartelix.xiaole.vo.order.OrderGroup
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.WorkerInfo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_order_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseActivity() {
    /**
     * True only while a reload was started by the swipe listener; the progress observer uses it to
     * skip the dialog at start and to end the refresh animation, then resets it to false.
     */
    private var mIsRefresh = false

    /**
     * Read from the OrderDetailID extra in initEvent and used for detail requests, rating and the
     * history screen.
     */
    private var mOrderId: String = ""

    /**
     * Copied from each bound order (appointmentStartTime and receiverDetailLocation) and passed
     * with mWorkeInfo to the map screen from the address icon.
     */
    private var mGoEndTime: String = ""
    private var mOrderListsX: OrderListsX? = null

    /**
     * Assigned only by showTearcher when the worker panel is shown, so the phone and map icons do
     * nothing until such a bind; later binds that hide the panel leave it set.
     */
    private var mWorkeInfo: WorkerInfo? = null
    private var mAddressLngLat: String = ""

    /**
     * The version of the latest loaded order; the old-order link opens the one before it.
     */
    private var mVersion: Int = 0

    /**
     * Created on first access and scoped to this activity, so it outlives configuration changes
     * with its LiveData.
     */
    private val orderDetailViewModel by lazy {
        ViewModelProviders.of(this).get(OrderDetailViewModel::class.java)
    }

    /**
     * The id is read and the observers are attached before autoRefresh, so the refresh listener
     * requests the real id and its replies reach the observers.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this@OrderDetailActivity, false)
        initEvent()
        initListener()

        initRefresh()

        initViewModel()

        //自动刷新
        srf_root_view.autoRefresh()
    }

    /**
     * Load-more is disabled because this screen shows a single order; each pull marks mIsRefresh
     * so the observer closes the spinner instead of a dialog.
     */
    private fun initRefresh() {
        srf_root_view.setEnableLoadMore(false)
        srf_root_view.setOnRefreshListener {
            mIsRefresh = true
            orderDetailViewModel.requestDetail(this@OrderDetailActivity, mOrderId)
        }
    }
    /**
     * Reloads when the user comes back from a screen opened here, such as rating or reorder, so
     * the status shown is current.
     */
    override fun onRestart() {
        super.onRestart()
        srf_root_view?.autoRefresh()
    }

    private fun initEvent() {

        if (intent != null) {
            // The id arrives under the companion key "ID".
            mOrderId = intent.getStringExtra(OrderDetailID)
        }

        // The voucher section title is replaced only when the dictionary holds a non-empty value;
        // otherwise the layout text stays.
        val dictionaryDataVo = Util.getDictionaryDataVo(this@OrderDetailActivity, DataMessageVo.rcc_order_service_pics_title)

        if (!KotlinStringUtil.isEmpty(dictionaryDataVo)) {
            tv_order_detail_voucher_title.setText(dictionaryDataVo)
        }
    }

    private fun initListener() {


        //拨打电话
        iv_order_detail_phone.setOnClickListener {
            if (mWorkeInfo != null) {
                KotlinPhoneUtil.playPhone(this@OrderDetailActivity, mWorkeInfo!!.uwPhoneNumber)
            }
        }

        //跳转地图
        iv_order_detail_address.setOnClickListener {
            showLocationPermission(getString(R.string.location_teacher)) {
                if (mWorkeInfo != null) {
                    mResultTo.startBaiDuWorkInfom(mGoEndTime, mAddressLngLat, mWorkeInfo!!)
                }
            }
        }


        // Both bottom buttons share one text-based dispatch; a blank label means no action was
        // assigned for this status, so the tap is ignored.
        btn_order_detail_life.setOnClickListener {
            val objectToStr = KotlinStringUtil.getObjectToStr(btn_order_detail_life)
            if (KotlinStringUtil.isEmpty(objectToStr)) {
                return@setOnClickListener
            }
            setOnClickListener(objectToStr)
        }

        btn_order_detail_right.setOnClickListener {

            val objectToStr = KotlinStringUtil.getObjectToStr(btn_order_detail_right)
            if (KotlinStringUtil.isEmpty(objectToStr)) {
                return@setOnClickListener
            }
            setOnClickListener(objectToStr)
        }

        //取消订单
        btn_order_infom_sure_canner.setOnClickListener {
            // The second callback handles the confirm choice and submits the cancel for the loaded
            // order id; the reply is handled by the getCannerOrderResult observer.
            showAlerdialog(getString(R.string.if_sure_canner), getString(R.string.confirm), getString(R.string.cancle), { }, {
                if (mOrderListsX != null) {
                    orderDetailViewModel.submitCannerOrder(this@OrderDetailActivity, mOrderListsX!!.id)
                }
            })

        }

        //重新派单
        btn_order_infom_sure_again.setOnClickListener {
            if (mOrderListsX != null) {

                // orderType 1 opens the fast-recycle screen; any other type reopens the order form
                // with this order and mode 2.
                if (mOrderListsX!!.orderType == 1) {
                    mResultTo.startFastRecycler()
                } else {
                    mResultTo.startOrderInfom(mOrderListsX!!, 2)
                }


            }
        }

        //确认完成订单
        btn_order_infom_sure_good.setOnClickListener {


            // After confirmation a detail reload and the confirm submit are both sent; the confirm
            // reply leads to the rating prompt through showDialog.
            showAlerdialog("确认提醒", "平台将默认您对本订单交易无异议\n师傅将取走物品", "确认", "我再想想", { }, {
                orderDetailViewModel.requestDetail(this@OrderDetailActivity, mOrderId)
                if (mOrderListsX != null) {
                    orderDetailViewModel.submitSureOrder(this@OrderDetailActivity, mOrderListsX!!.id)
                }
            })
        }

        //查看老订单
        tv_oder_detail_old.setOnClickListener {

            // For example, mVersion 3 opens history version 2, while mVersion 0 or 1 opens version
            // 0.
            var version = mVersion - 1
            if (version <= 0) {
                version = 0
            }

            mResultTo.startOrderHistory(mOrderId, version)
        }


        //复制编号
        tv_shop_order_detail_id.setOnLongClickListener {
            // Copies the shown order id; returning false leaves the long click unconsumed.
            KotlinUtil.copyText(this@OrderDetailActivity, KotlinUtil.getObjToStr(tv_shop_order_detail_id))
            false
        }

    }

    /**
     * Matches the button text against the same string resources that bindViewData used as labels;
     * the first match wins and unmatched text does nothing.
     */
    private fun setOnClickListener(objectToStr: String) {

        if (objectToStr == getString(R.string.delete_order)) {
            showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm), getString(R.string.cancle), { }, {
                if (mOrderListsX != null) {
                    orderDetailViewModel.submitDeleteResult(this@OrderDetailActivity, mOrderListsX!!.id)
                }
            })
        } else if (objectToStr == getString(R.string.reorder)) {
            if (mOrderListsX != null) {
                if (mOrderListsX!!.orderType == 1) {
                    mResultTo.startFastRecycler()
                } else {
                    mResultTo.startOrderInfom(mOrderListsX!!, 2)
                }
            }
        } else if (objectToStr == getString(R.string.connection_teacher)) {
            // Uses the order's own workerInfo rather than mWorkeInfo, so calling works even when
            // the worker panel is hidden.
            if (mOrderListsX != null && mOrderListsX!!.workerInfo != null) {
                val workerInfo = mOrderListsX!!.workerInfo
                KotlinPhoneUtil.playPhone(this@OrderDetailActivity, workerInfo!!.uwPhoneNumber)
            }
        } else if (objectToStr == getString(R.string.look_address)) {
            val location_teacher = getString(R.string.location_teacher)

            // The map screen receives the order's appointment start, receiver location and worker
            // after location permission is granted.
            showLocationPermission(location_teacher) {
                //查看地址
                if (mOrderListsX != null && mOrderListsX!!.workerInfo != null) {
                    mResultTo.startBaiDuWorkInfom(mOrderListsX!!.appointmentStartTime, mOrderListsX!!.receiverDetailLocation, mOrderListsX!!.workerInfo!!)
                }
            }
        } else if (objectToStr == getString(R.string.reminder)) {
            //催单
            showProgress()
            // No request is sent here: a progress dialog shows for 1000 ms, then closes and a
            // success toast appears.
            val handler = Handler()
            handler.postDelayed({
                dismissProgress()
                T.showToast(this@OrderDetailActivity, "催单成功")
            }, 1000)

        } else if (objectToStr == getString(R.string.canner_order)) {
            if (mOrderListsX != null) {


                var aaa = getString(R.string.if_sure_canner)



                 // A first-price order (firstOrder == 1) gets a confirm text warning that
                 // cancelling loses the first-order price.
                 if(mOrderListsX!!.firstOrder==1){
                    aaa="取消后将不再享受首单价，是否确认取消"
                }


                showAlerdialog(aaa, getString(R.string.confirm), getString(R.string.cancle), { }, {
                    orderDetailViewModel.submitCannerOrder(this@OrderDetailActivity, mOrderListsX!!.id)
                })
            }

        } else if (objectToStr == getString(R.string.evaluate)) {
            if (mOrderListsX != null && mOrderListsX!!.workerInfo != null) {
                val workerInfo = mOrderListsX!!.workerInfo
                // Opens the rating screen with the order id and the worker's avatar, average score
                // and name.
                mResultTo.startEva(mOrderId, workerInfo!!.uwAvatar, workerInfo.uwAvgScore, workerInfo.uwName, false)
            }
        }

    }

    /**
     * As a sticky main-thread subscriber it also gets an event posted before registration; only
     * the message "orderdetail" reloads, and because mIsRefresh is false that reload shows the
     * progress dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshData(tag: ToMeInfom) {
        when (tag.message) {

            "orderdetail" -> {
                //查找详情
                orderDetailViewModel.requestDetail(this@OrderDetailActivity, mOrderId)
            }

            else -> {
            }
        }
    }

    //监听数据返回
    private fun initViewModel() {
        // 0 marks a request start and 1 its end; other values are ignored. A swipe gives
        // mIsRefresh true, so 0 shows no dialog and 1 ends the refresh and clears the flag.
        orderDetailViewModel.isShowProgress.observe(this@OrderDetailActivity, androidx.lifecycle.Observer {
            when (it) {
                0 -> {
                    if (!mIsRefresh) {
                        showProgress()
                    }
                }
                1 -> {
                    if (mIsRefresh) {
                        srf_root_view.finishRefresh()
                    }
                    mIsRefresh = false
                    dismissProgress()
                }
            }
        })

        //查找订单详情
        orderDetailViewModel.getRequestDetail.observe(this@OrderDetailActivity, androidx.lifecycle.Observer {
            // The content root stays hidden until the first detail reply arrives.
            rl_rcc_root.visibility = View.VISIBLE

            mOrderListsX = it

            mVersion = it.version

            bindViewData(it)

        })


        //删除订单
        orderDetailViewModel.getDeleteResult.observe(this@OrderDetailActivity, androidx.lifecycle.Observer {
            // A successful delete, like a successful cancel below, shows a toast and closes the
            // screen.
            T.showToast(this@OrderDetailActivity, getString(R.string.delete_success))
            mResultTo.finishBase()
        })


        //取消订单
        orderDetailViewModel.getCannerOrderResult.observe(this@OrderDetailActivity, androidx.lifecycle.Observer {
            T.showToast(this@OrderDetailActivity, getString(R.string.canner_success))
            mResultTo.finishBase()
        })


        //完成订单
        orderDetailViewModel.getSureOrderResult.observe(this@OrderDetailActivity, androidx.lifecycle.Observer {
            // A successful confirm keeps the screen open and asks for a rating.
            T.showToast(this@OrderDetailActivity, getString(R.string.sure_success))
            showDialog()
        })

    }

    private fun showDialog() {
        // The dialog has an empty title; the first callback closes the screen, and the second
        // opens rating when the order has worker info.
        showAlerdialog("", "订单已完成,给小乐师傅服务打个分吧！", "去打分", "不用了", { mResultTo.finishBase() }) {
            if (mOrderListsX != null && mOrderListsX!!.workerInfo != null) {
                val workerInfo = mOrderListsX!!.workerInfo
                mResultTo.startEva(mOrderId, workerInfo!!.uwAvatar, workerInfo.uwAvgScore, workerInfo.uwName, false)
            }
        }
    }

    /**
     * A null order is ignored. Status 0 gets cancel and reminder, 10 gets contact, 7/8 get delete,
     * 15/16 get address and contact, 21/25 get rate unless already rated, and 20 gets the confirm
     * controls. Any other status leaves the header as it was, but the rest is still rebound with
     * blank labels.
     */
    private fun bindViewData(rd: OrderListsX?) {
        if (rd != null) {

            mAddressLngLat = rd.receiverDetailLocation

            mGoEndTime = rd.appointmentStartTime

            //是否是首单价
            iv_rcc_order_detail_tag.visibility = if (rd.firstOrder == 1) View.VISIBLE else View.GONE

            // btnOne labels the left button and btnRight the right one; a label left blank gets no
            // action.
            var btnOne = ""
            var btnRight = ""
            when (rd.orderStatus) {
                0 -> {

                    btnOne = getString(R.string.canner_order)
                    btnRight = getString(R.string.reminder)
                    showColorBg(R.drawable.bg_order_detail_top_yellow)

                    if (rd.workerInfo != null) {
                        showTearcher(false, rd.workerInfo!!)
                    }

                    showChanagerBtn(false)
                    showTitleImgContent(R.mipmap.ic_shop_wait, rd.noticeMessage)
                    // The last two arguments are always 0.0 and 0 in this class, so the
                    // packing-fee row stays hidden.
                    showOrderInfom(false, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.itemCount.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }

                10 -> {
                    // A positive abnormal reason hides the worker panel, shows the reorder and
                    // cancel buttons, and uses the yellow header and warning icon; otherwise the
                    // worker panel shows on green.
                    if (rd.orderAbnormalReasonStatus > 0) {
                        if (rd.workerInfo != null) {
                            showTearcher(false, rd.workerInfo!!)
                        }
                        showException(true)
                    } else {
                        showException(false)
                        if (rd.workerInfo != null) {
                            showTearcher(true, rd.workerInfo!!)
                        }
                    }

                    btnRight = getString(R.string.connection_teacher)

                    showColorBg(if (rd.orderAbnormalReasonStatus > 0) R.drawable.bg_order_detail_top_yellow else R.drawable.bg_order_detail_top_green)

                    showTitleImgContent(if (rd.orderAbnormalReasonStatus > 0)
                        R.mipmap.ic_white_waring else R.mipmap.ic_order_white_wiat_visit, rd.noticeMessage)
                    showChanagerBtn(false)
                    // This status passes the number of item groups as the item count, while the
                    // other statuses pass itemCount.
                    showOrderInfom(false, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.groups.size.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }
                //已取消
                7, 8 -> {
                    btnRight = getString(R.string.delete_order)
                    showColorBg(R.drawable.bg_shop_order_gray_top)

                    if (rd.workerInfo != null) {
                        // showTearcher is called only when workerInfo exists, so a null worker
                        // leaves the panel as the previous bind set it.
                        showTearcher(false, rd.workerInfo!!)
                    }

                    showChanagerBtn(false)
                    showTitleImgContent(R.mipmap.ic_rcc_cancel, rd.noticeMessage)
                    showOrderInfom(true, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.itemCount.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }
                15, 16 -> {
                    if (rd.orderAbnormalReasonStatus > 0) {
                        if (rd.workerInfo != null) {
                            showTearcher(false, rd.workerInfo!!)
                        }
                        showException(true)
                    } else {
                        showException(false)
                        if (rd.workerInfo != null) {
                            showTearcher(true, rd.workerInfo!!)
                        }

                    }

                    btnOne = getString(R.string.look_address)
                    btnRight = getString(R.string.connection_teacher)


                    showChanagerBtn(false)

                    showColorBg(if (rd.orderAbnormalReasonStatus > 0) R.drawable.bg_order_detail_top_yellow else R.drawable.bg_order_detail_top_green)
                    showTitleImgContent(if (rd.orderAbnormalReasonStatus > 0)
                        R.mipmap.ic_white_waring else R.mipmap.ic_shop_detial_going, rd.noticeMessage)
                    showOrderInfom(false, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.itemCount.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }
                //完成
                21, 25 -> {

                    // orderCommentStatus 1 means the order was already rated, so no rate button is
                    // offered.
                    if (rd.orderCommentStatus == 1) {
                        btnRight = ""
                    } else {
                        btnRight = getString(R.string.evaluate)
                    }

                    showChanagerBtn(false)
                    showColorBg(R.drawable.bg_order_detail_top_green)

                    if (rd.workerInfo != null) {
                        showTearcher(false, rd.workerInfo!!)
                    }
                    // An empty notice falls back to a fixed "order completed" text.
                    showTitleImgContent(R.mipmap.ic_order_detail_over, if (KotlinStringUtil.isEmpty(rd.noticeMessage)) "订单已完成" else rd.noticeMessage)
                    showOrderInfom(true, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.itemCount.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }
                20 -> {
                    if (rd.orderAbnormalReasonStatus > 0) {
                        if (rd.workerInfo != null) {
                            showTearcher(false, rd.workerInfo!!)
                        }
                        showChanagerBtn(false)
                        showException(true)
                    } else {
                        if (rd.workerInfo != null) {
                            showTearcher(false, rd.workerInfo!!)
                        }
                        // Status 20 without an abnormal reason is the only case that shows the
                        // confirm-complete button and the history link.
                        showChanagerBtn(true)
                        showException(false)
                    }
                    showColorBg(if (rd.orderAbnormalReasonStatus > 0) R.drawable.bg_order_detail_top_yellow else R.drawable.bg_order_detail_top_green)

                    showTitleImgContent(if (rd.orderAbnormalReasonStatus > 0)
                        R.mipmap.ic_white_waring else R.mipmap.ic_order_detail_sure, rd.noticeMessage)
                    showOrderInfom(true, rd.id, rd.createTime, rd.appointmentStartTime + " --> " + rd.appointmentEndTime, rd.note, rd.itemCount.toString(), rd.orderRealIntegration.toString(), rd.orderRealAmount.toString(), rd.displayPrice, 0.0, 0)
                }
                //其他
                else -> {
                }

            }


            //用户的图片
            ll_order_detail_imgs.visibility = if (rd.orderPicList != null
                    && rd.orderPicList!!.isNotEmpty()) View.VISIBLE else View.GONE

            // The user's photos use orderRawPicList as the full-size set when it lines up with the
            // thumbnails.
            showUpdataImgs(rd.orderPicList, rd.orderRawPicList, gv_order_detail_content)

            // Labels are applied after the status switch, so each bind replaces the previous
            // status's actions.
            KotlinStringUtil.setBtnVinOrGone(btn_order_detail_life, btnOne)
            KotlinStringUtil.setBtnVinOrGone(btn_order_detail_right, btnRight)

            //设置颜色
            btn_order_detail_life.setTextColor(resources.getColor(R.color.text_main_bg))
            btn_order_detail_right.setTextColor(resources.getColor(R.color.text_green))

            //设置背景
            btn_order_detail_life.setBackgroundResource(R.drawable.gm_line_mian_30)
            btn_order_detail_right.setBackgroundResource(R.drawable.gm_line_green_30)


            //地址
            showAddress(rd.receiverName, rd.receiverPhone, rd.receiverProvince + rd.receiverCity + rd.receiverRegion + rd.receiverDetailAddress)

            //按分组显示物品
            showItemLists(rd.groups, rd.displayPrice)


            //是否显示图片
            ll_order_detail_voucher_imgs.visibility = if (rd.orderServicePicList != null && rd.orderServicePicList!!.isNotEmpty()) View.VISIBLE else View.GONE

            //设置图片
            showUpdataImgs(rd.orderServicePicList, rd.orderServicePicList, gv_order_detail_voucher_content)


        }

    }

    private fun bindVoucherData(voucherPicLists: List<String>?) {
        if (voucherPicLists == null || voucherPicLists.isEmpty()) {

        }
    }

    //显示按钮状态
    private fun showException(isException: Boolean) {
        // true shows both the reorder and cancel buttons, and false hides both.
        btn_order_infom_sure_again.visibility = if (isException) View.VISIBLE else View.GONE
        btn_order_infom_sure_canner.visibility = if (!isException) View.GONE else View.VISIBLE
    }

    /**
     * The confirm button, the old-order link and the history row always share one visibility.
     */
    private fun showChanagerBtn(isChanger: Boolean) {
        btn_order_infom_sure_good.visibility = if (isChanger) View.VISIBLE else View.GONE
        tv_oder_detail_old.visibility = if (isChanger) View.VISIBLE else View.GONE
        rl_order_detail_go_histroy.visibility = if (!isChanger) View.GONE else View.VISIBLE
    }

    /**
     * Passing false only hides the panel; the cached worker is replaced only when the panel is
     * shown.
     */
    private fun showTearcher(show: Boolean, workerInfo: WorkerInfo) {
        ll_order_detail_user.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            mWorkeInfo = workerInfo

            KotlinPicassoUtil.loadCircleImager(iv_order_detail_work_hear, workerInfo.uwAvatar)
            tv_order_detail_work_name.setText(workerInfo.uwName)

            // The rating bar shows the star count that Util.getStarNumer derives from the average
            // score.
            var starNumer = Util.getStarNumer(workerInfo.uwAvgScore)
            rb_order_detail_work_ratingbar.rating = starNumer.toFloat()


        }
    }

    private fun show(tv: TextView, show: Boolean) {
        tv.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * No groups hides the item list; otherwise a new adapter is built and attached as a grid on
     * each bind.
     */
    private fun showItemLists(groups: List<OrderGroup>?, displayPrice: Int) {
        if (groups == null || groups.isEmpty()) {
            rlv_order_detail_items.visibility = View.GONE
        } else {
            val orderDetailAdapter = OrderDetailAdapter(this@OrderDetailActivity, groups, displayPrice)
            KotlinRecyclerUtils.setGridManage(this@OrderDetailActivity, rlv_order_detail_items, orderDetailAdapter)
        }
    }

    /**
     * over selects final-cost and earned-points labels instead of estimate labels; createTime1
     * carries the appointment range. displayPrice 1 shows the amount and its tag; any other value
     * shows "--" and hides the tag.
     */
    private fun showOrderInfom(over: Boolean, orderId: String, createTime: String, createTime1: String, note: String, itemCount: String, orderRealIntegration: String, orderRealAmount: String, displayPrice: Int, dabao: Double, isdabao: Int) {

        if (over) {
            tv_order_detail_money_tag.setText(getString(R.string.cost))
            tv_order_detail_ji_tag.setText(getString(R.string.this_integral))
        } else {
            tv_order_detail_money_tag.setText(getString(R.string.total_estimate_one))
            tv_order_detail_ji_tag.setText(getString(R.string.this_integral_one))
        }



        tv_shop_order_detail_id.setText(orderId)
        tv_shop_order_detail_time.setText(createTime)
        tv_shop_order_subscribe_time.setText(createTime1)
        tv_shop_order_detail_note.setText(note)
        tv_shop_order_detail_type_numer.setText(itemCount)
        tv_order_detail_ji.setText(orderRealIntegration)
        tv_order_detail_money.setText(if (displayPrice == 1) orderRealAmount else "--")
        tv_order_detail_money_tag_one.visibility = if (displayPrice == 1) View.VISIBLE else View.GONE


        //打包费用
        ll_rcc_dabao.visibility = if (isdabao == 0) View.GONE else View.VISIBLE
        // The fee is rounded to two decimals, so 0.0 shows as the result of doDouble(0.0, 2).
        tv_order_detail_dabaomoney.setText(JavaArithUtil.doDouble(dabao, 2).toString())
    }

    /**
     * An empty or null thumbnail list returns early, so the grid keeps whatever adapter it had.
     */
    private fun showUpdataImgs(orderPicList: List<String>?, orderRawPicList: List<String>?, rlv: SodukuGridView) {


        if (orderPicList == null || orderPicList.isEmpty()) {
            return
        }


        rlv.setAdapter((GridViewAdapter(this@OrderDetailActivity, orderPicList)))

        rlv.setOnItemClickListener(object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Full-size images open only when both lists have the same size, so positions line
                // up. For example, 3 thumbnails and 3 raw images open the raw list at the tapped
                // index; 3 thumbnails and 2 raw images fall back to the thumbnails.
                if (orderRawPicList != null && orderRawPicList.isNotEmpty() && orderRawPicList.size == orderPicList.size) {
                    mResultTo.startImagesLooks(orderRawPicList as java.util.ArrayList<String>, position, ImagerLookActivity.net)
                } else {
                    mResultTo.startImagesLooks(orderPicList as java.util.ArrayList<String>, position, ImagerLookActivity.net)
                }
            }
        })
    }

    private fun showAddress(receiverName: String, receiverPhone: String, receiverfull: String) {
        tv_shop_order_name.setText(receiverName)
        tv_shop_order_phone.setText(receiverPhone)
        tv_shop_order_address.setText(receiverfull)
    }

    private fun showColorBg(bg: Int) {
        // Sets the header strip background; the status picks yellow, green or gray.
        view_order_detail_title.setBackgroundResource(bg)
    }

    private fun showTitleImgContent(img: Int, content: String) {
        // Sets the header icon and the server's notice text for the current status.
        iv_order_detail_logo.setImageResource(img)
        tv_order_detail_title.setText(content)
    }

    /**
     * Gives BaseActivity the layout that the synthetic view references here resolve against.
     */
    override fun setInitContentView(): Int = R.layout.activity_order_details

    companion object {

        /**
         * The intent extra key that callers must use to pass the order id.
         */
        val OrderDetailID = "ID"

    }
}
