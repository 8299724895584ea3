/*
 * Shows a read-only past version of an order. The order id and version come from the launching
 * intent, OrderHistoryViewModel is asked to load that order, and the screen is filled when its
 * LiveData emits. onInitCreateView runs the steps in a fixed order: it reads the intent and hides
 * rows, registers observers, and sends the request last, once mOrderId and mVersion hold the
 * intent values. bindViewData splits the OrderListsX into pieces and hands each to a show helper
 * that writes one section of the layout, while action buttons and the bottom bar stay hidden.
 */
package cn.gartelix.xiaole.ui.order

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GridViewAdapter
import cn.gartelix.xiaole.adapter.order.OrderDetailAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.order.viewModel.OrderHistoryViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.order.OrderGroup
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.WorkerInfo
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import kotlinx.android.synthetic.main.activity_order_history.*

class OrderHistoryActivity : BaseActivity() {
    // Built on first access and scoped to this activity through ViewModelProviders, so the same
    // instance survives configuration changes.
    private val orderHistoryViewModel by lazy { ViewModelProviders.of(this).get(OrderHistoryViewModel::class.java) }

    // These values are the extra keys that initEvent reads from the intent.
    companion object {
        var orderId = "orderid"
        var version = "version"
    }

    // Stays 0 when the intent carries no version extra.
    private var mVersion: Int = 0
    private var mOrderId = ""

    override fun setInitContentView(): Int = R.layout.activity_order_history

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        initViewModel()
        // Must come after initEvent, because it sends the id and version that initEvent copies
        // from the intent.
        orderHistoryViewModel.requestOrderHistory(this, mOrderId, mVersion)
    }

    private fun initEvent() {
        if (intent != null) {
            mVersion = intent.getIntExtra(version, 0)
            mOrderId = intent.getStringExtra(orderId)
        }
        // The bottom bar is hidden here and again in bindViewData, so it never shows on this
        // screen.
        ll_order_detail_bottom.visibility = View.GONE
        show()
    }

    // Hides these rows and their dividers unconditionally, and nothing else in this class makes
    // them visible again.
    private fun show() {
        view_rcc_number.visibility = View.GONE
        ll_rcc_order_number.visibility = View.GONE
        ll_rcc_create_time.visibility = View.GONE
        ll_shop_order_create.visibility = View.GONE
        ll_rcc_note.visibility = View.GONE
        view_rcc_one.visibility = View.GONE
        view_rcc_type.visibility = View.GONE
        ll_rcc_good_type.visibility = View.GONE
        ll_rcc_ledou.visibility = View.GONE
        ll_rcc_cost.visibility = View.GONE
        view_rcc_cost.visibility = View.GONE
    }

    private fun initViewModel() {
        // A value of 0 shows the progress dialog and 1 dismisses it, while any other value is
        // ignored.
        orderHistoryViewModel.isShowProgress.observe(this, Observer { res ->
            when (res) {
                0 -> showProgress()
                1 -> dismissProgress()
                else -> {
                }
            }
        })
        // The root view only becomes visible once a result arrives; a null result still reveals it
        // but binds nothing.
        orderHistoryViewModel.getOrderHistroyInfom.observe(this, Observer { data ->
            root_view_history.visibility = View.VISIBLE
            bindViewData(data)
        })
    }

    private fun bindViewData(data: OrderListsX?) {
        data?.let {
            ll_order_detail_bottom.visibility = View.GONE
            // Passing false hides the worker panel whenever workerInfo is present; when it is
            // null, the panel keeps its layout default.
            data.workerInfo?.let { showTearcher(false, it) }
            // Any orderAbnormalReasonStatus above 0 selects the yellow background and the warning
            // icon, so a status of 0 gives green and the waiting-visit icon.
            showColorBg(if (data.orderAbnormalReasonStatus > 0) R.drawable.bg_order_detail_top_yellow else R.drawable.bg_order_detail_top_green)
            showTitleImgContent(if (data.orderAbnormalReasonStatus > 0) R.mipmap.ic_white_waring else R.mipmap.ic_order_white_wiat_visit, data.noticeMessage)
            showChanagerBtn(false)
            showUpdataImgs(data.orderPicList, data.orderRawPicList)
            // Here isOver is false, so the estimate labels are used, and the appointment range is
            // joined as "start --> end", for example "9:00 --> 11:00".
            showOrderInfom(false, data.id, data.createTime, "${data.appointmentStartTime} --> ${data.appointmentEndTime}", data.note, data.itemCount.toString(), data.orderRealIntegration.toString(), data.orderRealAmount.toString(), data.displayPrice)
            // The address parts are concatenated with no separator between them.
            showAddress(data.orderUsername, data.receiverPhone, "${data.receiverProvince}${data.receiverCity}${data.receiverRegion}${data.receiverDetailAddress}")
            showItemLists(data.groups, data.displayPrice)
        }
    }

    private fun showAddress(name: String?, phone: String?, content: String?) {
        tv_shop_order_name.text = name
        tv_shop_order_phone.text = phone
        tv_shop_order_address.text = content
    }

    private fun initListener() {
    }

    /******** 工人师傅  */
    private fun showTearcher(showOrHide: Boolean, infom: WorkerInfo) {
        // When showOrHide is false the panel is only hidden, and the avatar, name and rating are
        // left untouched.
        ll_order_detail_user.visibility = if (showOrHide) View.VISIBLE else View.GONE
        if (showOrHide) {
            KotlinPicassoUtil.loadCircleImager(iv_order_detail_work_hear, infom.uwAvatar)
            tv_order_detail_work_name.text = infom.uwName
            rb_order_detail_work_ratingbar.rating = Util.getStarNumer(infom.uwAvgScore)
        }
    }

    /**   顶部背景色  */
    private fun showColorBg(color: Int) {
        view_order_detail_title.setBackgroundResource(color)
    }

    /** 标题和图片 */
    private fun showTitleImgContent(imgSou: Int, title: String?) {
        iv_order_detail_logo.setImageResource(imgSou)
        tv_order_detail_title.text = title
    }

    /**  操作按钮显示   */
    private fun showChanagerBtn(isChanger: Boolean) {
        btn_order_infom_sure_good.visibility = if (isChanger) View.VISIBLE else View.GONE
        tv_oder_detail_old.visibility = if (isChanger) View.VISIBLE else View.GONE
        rl_order_detail_go_histroy.visibility = if (isChanger) View.VISIBLE else View.GONE
    }


    /******* 图片数据  */
    private fun showUpdataImgs(data: List<String>?, dataCom: List<String>?) {
        // An empty or null list hides the image block before any adapter or click listener is set.
        if (data == null || data.isEmpty()) {
            ll_order_detail_imgs.visibility = View.GONE
            return
        }
        val adapter = GridViewAdapter(this, data)
        gv_order_detail_content.adapter = adapter
        gv_order_detail_content.setOnItemClickListener { adapterView, view, i, l ->
            // 原图列表与缩略图一一对应时打开原图
            if (dataCom == null || dataCom.isEmpty() || dataCom.size != data.size) {
                mResultTo.startImagesLooks(data as ArrayList<String>, i, ImagerLookActivity.net)
            } else {
                mResultTo.startImagesLooks(dataCom as ArrayList<String>, i, ImagerLookActivity.net)
            }
        }
    }

    /********  商品订单信息    */
    private fun showOrderInfom(isOver: Boolean, id: String?, createTime: String?, time: String?, note: String?, type: String?, ji: String?, money: String?, moneyShow: Int) {
        if (isOver) {
            tv_order_detail_money_tag.text = getString(R.string.cost)
            tv_order_detail_ji_tag.text = getString(R.string.this_integral)
        } else {
            tv_order_detail_money_tag.text = getString(R.string.total_estimate_one)
            tv_order_detail_ji_tag.text = getString(R.string.this_integral_one)
        }
        tv_shop_order_detail_id.text = id
        tv_shop_order_detail_time.text = createTime
        tv_shop_order_subscribe_time.text = time
        tv_shop_order_detail_note.text = note
        tv_shop_order_detail_type_numer.text = type
        tv_order_detail_ji.text = ji
        // A moneyShow of 1 shows the amount and any other value shows "--", while the extra tag
        // appears only for 0; a value of 2, for example, gives "--" with the tag hidden.
        tv_order_detail_money.text = if (moneyShow == 1) money else "--"
        tv_order_detail_money_tag_one.visibility = if (moneyShow == 0) View.VISIBLE else View.GONE
    }

    private fun showItemLists(data: List<OrderGroup>?, type: Int) {
        // An empty or null group list hides the item list without building an adapter.
        if (data == null || data.isEmpty()) {
            rlv_order_detail_items.visibility = View.GONE
            return
        }
        // The type handed to the adapter is the order's displayPrice flag.
        val adapter = OrderDetailAdapter(this, data, type)
        KotlinRecyclerUtils.setGridManage(this, rlv_order_detail_items, adapter)
    }

}
