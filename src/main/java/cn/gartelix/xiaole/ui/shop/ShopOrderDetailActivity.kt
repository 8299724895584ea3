/*
 * Shows the detail of one shop order whose id comes from the launching intent, and turns the
 * order's status into up to two action buttons. Startup reads the intent, wires the click
 * listeners and the LiveData observers, then calls autoRefresh; its refresh listener asks
 * ShopOrderViewModel for the detail. The detail observer stores the result in mShopDetail and
 * binds the views. Each button dispatches on its displayed text, so the labels set in
 * bindTvDataView must match the strings compared in setComOnClickListener. Most action results
 * come back through observers that show a toast, post a sticky ToListInfom event and finish the
 * screen.
 */
package cn.gartelix.xiaole.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToListInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShoppingOrderBoxAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.ShopOrderViewModel
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomItem
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo

import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_shop_order.*

import org.greenrobot.eventbus.EventBus

class ShopOrderDetailActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key that initEvent reads the order id from, so callers must put the id
         * under this key.
         */
        val orderId = "id"
    }

    /**
     * True while a pull or auto refresh is running: it suppresses the progress dialog when the
     * request starts and makes the end state stop the refresh animation.
     */
    private var mIsRefresh: Boolean = false
    /**
     * The refresh listener and several actions unwrap this with !!, so the activity expects the
     * extra to be present before autoRefresh fires.
     */
    private var mOrderId: String? = null
    /**
     * Last loaded order; setComOnClickListener ignores every button tap while this is still null.
     */
    private var mShopDetail: ShopDetailInfomVo? = null


    /**
     * Created on first access and scoped to this activity through ViewModelProviders.
     */
    val orderDetailViewModel: ShopOrderViewModel by lazy {
        ViewModelProviders.of(this).get(ShopOrderViewModel::class.java)
    }


    /**
     * Records which action opened the problem-tag dialog; the tag observer compares it with
     * mSelectAskRefundDialog to choose the dialog title.
     */
    private var mSelectDialog = ""
    private val mSelectAskRefundDialog = "mSelectAskRefundDialog"

    /**
     * Order matters: mOrderId and the observers must be in place before autoRefresh triggers the
     * refresh listener, which sends mOrderId to the view model.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        initViewModel()
        srfl_root_view?.autoRefresh()
    }

    private fun initEvent() {
        if (intent != null) {
            mOrderId = intent.getStringExtra(orderId)
        }
    }

    /**
     * setIntent replaces the stored intent so that initEvent reads the new order id; without it,
     * getIntent would still return the first intent. The screen then reloads for the new id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initEvent()
        srfl_root_view?.autoRefresh()
    }


    private fun initListener() {
        // Only pull-to-refresh is used; the detail is a single object with nothing to page.
        srfl_root_view.setEnableLoadMore(false)
        srfl_root_view.setOnRefreshListener {
            // Set before the request so the progress observer treats this load as a refresh rather
            // than showing a dialog.
            mIsRefresh = true
            orderDetailViewModel.getOrderDetailInfom(this, mOrderId!!)
        }
        tv_shop_order_tracking_name.setOnClickListener {
            mResultTo.startLogistice(mOrderId!!)
        }
        tv_shopDetail_lift.setOnClickListener {
            // An empty label means the button has no action for the current status, so the tap is
            // dropped.
            val text = KotlinStringUtil.getObjectToStr(tv_shopDetail_lift)
            if (KotlinStringUtil.isEmpty(text)) {
                return@setOnClickListener
            }
            setComOnClickListener(text)
        }
        tv_shopDetail_right.setOnClickListener {
            val text = KotlinStringUtil.getObjectToStr(tv_shopDetail_right)
            if (KotlinStringUtil.isEmpty(text)) {
                return@setOnClickListener
            }
            setComOnClickListener(text)
        }
    }

    /**
     * Maps a button label to its action. For example, status 0 puts canner_order on the left
     * button and pay_money on the right, so tapping the right button reaches showPay.
     */
    private fun setComOnClickListener(text: String) {
        if (mShopDetail != null) {
            if (text == getString(R.string.canner_order)) {
                // Both the cancel path and the refund path fetch problem tags and later submit
                // through submitCannerOrder; only the dialog title differs.
                mSelectDialog = "1"
                orderDetailViewModel.getProblemTag(this)
            } else if (text == getString(R.string.ask_refund)) {
                mSelectDialog = mSelectAskRefundDialog
                orderDetailViewModel.getProblemTag(this)
            } else if (text == getString(R.string.looklogistics)) {
                mResultTo.startLogistice(mOrderId!!)
            } else if (text == getString(R.string.look_good)) {
                // Opens the product page for the first item only.
                if (mShopDetail!!.items != null && mShopDetail!!.items.isNotEmpty()) {
                    mResultTo.startShopDetail(mShopDetail!!.items[0].moiProductId,mShopDetail!!.items[0].moiProductName)
                }
            } else if (text == getString(R.string.again_buy)
                || text == getString(R.string.again_buy_one)
            ) {
                if (mShopDetail!!.items != null && mShopDetail!!.items.isNotEmpty()) {
                    addShopBox(mShopDetail!!.items)
                }
            } else if (text == getString(R.string.pay_money)) {
                showPay(mShopDetail)
            } else if (text == getString(R.string.delivery)) {
                orderDetailViewModel.submitAlarmDelivery(this, mShopDetail!!.id)
            } else if (text == getString(R.string.confirm_receipt)) {
                // The first lambda handles cancel and does nothing; the second runs submitSureGood
                // after the user confirms.
                showAlerdialog(getString(R.string.if_sure_god), getString(R.string.confirm), getString(R.string.cancle), {},
                    {
                        orderDetailViewModel.submitSureGood(this, mShopDetail!!.id)
                    }
                )
            } else if (text == getString(R.string.refund_going)) {
                mResultTo.startRefundProgress(mShopDetail!!.id)
            } else if (text == getString(R.string.delete_order)) {
                showAlerdialog(getString(R.string.if_sure_delete), getString(R.string.confirm), getString(R.string.cancle), {},
                    {
                        orderDetailViewModel.submitDeleteResult(this, mShopDetail!!.id)
                    }
                )
            }
        }
    }

    /**
     * Builds the add-to-box request: isAppend false, plus one entry per ordered item with quantity
     * 1, whatever amount was ordered. For items A and B the body is {isAppend: false, items:
     * [{productId: A, quantity: 1}, {productId: B, quantity: 1}]}. The getAddShopBoxResult
     * observer then opens the box screen.
     */
    private fun addShopBox(data: List<ShopDetailInfomItem>) {
        var map = HashMap<Any, Any>()
        map["isAppend"] = false
        var list = ArrayList<HashMap<Any, Any>>()
        for (item in data) {
            var map1 = HashMap<Any, Any>()
            map1["productId"] = item.moiProductId
            map1["quantity"] = 1
            list.add(map1)
        }
        map["items"] = list
        orderDetailViewModel.submitShopBoxResult(this, map)
    }

    /**
     * 去支付
     */
    private fun showPay(mShopDetail: ShopDetailInfomVo?) {
        // Shows progress before PayUtil.submitPay, passing the order id, moPayAmount as a string
        // and the le money amount and discount. onSuccess, onError and onComplate each dismiss the
        // progress; onError also shows msg, or net_exception when msg is empty.
        if (mShopDetail != null) {
            val payUtil = PayUtil()
            showProgress()
            payUtil.submitPay(this, mShopDetail.id, "${mShopDetail.moPayAmount}"
                , mShopDetail.leMoneyPayAmount
                , mShopDetail.leMoneyPayDiscount,
                object : PayUtil.CreateOrderListener {
                    override fun dismiss(orderId: String) {

                    }

                    override fun onDialogDimiss(orderId: String) {

                    }

                    // After payment succeeds and its dialog closes, this screen finishes.
                    override fun successDismiss() {
                        mResultTo.finishBase()
                    }

                    override fun onSuccess() {
                        dismissProgress()
                    }

                    override fun onError(msg: String) {
                        T.showToast(
                            this@ShopOrderDetailActivity,
                            if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg
                        )
                        dismissProgress()
                    }

                    override fun onComplate() {
                        dismissProgress()
                    }

                })
        }
    }

    private fun initViewModel() {
        // Value 0 shows the dialog only for non-refresh requests, and value 1 ends the refresh
        // animation if one is running and dismisses the dialog. Other values are ignored. A pull
        // refresh, for example, sets mIsRefresh true, so 0 shows nothing and 1 stops the
        // animation.
        orderDetailViewModel.isShowProgress().observe(this, Observer {
            if (it == 0) {
                if (!mIsRefresh) {
                    showProgress()
                }
            } else if (it == 1) {
                if (mIsRefresh) {
                    srfl_root_view.finishRefresh()
                }
                // Reset so that later action requests, which leave mIsRefresh false, show the
                // dialog.
                mIsRefresh = false
                dismissProgress()
            }
        })

        orderDetailViewModel.getOrderDetailInfom.observe(this, Observer {
            // The content container becomes visible once the first detail arrives.
            rl_shop_order_detail_view.visibility=View.VISIBLE
            bindViewData(it)
        })
        orderDetailViewModel.getProblemTag.observe(this, Observer {
            // No tags means no dialog, so the cancel or refund tap has no visible effect.
            if (it == null || it.isEmpty()) {
                return@Observer
            }
            var list = ArrayList<SelectRlv>()
            for (i in 0 until it.size) {
                // The first reason is preselected; the chosen reason's name and id are sent with
                // mOrderId.
                list.add(SelectRlv(it[i].varName, it[i].varCode, i == 0))
            }
            DialogUtil.showMoneyCannerOrder(
                this, true,
                getString(if (mSelectDialog == mSelectAskRefundDialog) {
                    R.string.please_refund_case
                } else {
                    R.string.please_select_canner_reason
                }), getString(R.string.submit), list
            )
            { select ->
                orderDetailViewModel.submitCannerOrder(
                    this,
                    mOrderId!!,
                    select.name,
                    select.id
                )
            }
        })
        orderDetailViewModel.getCannerOrderResult.observe(this, Observer {
            T.showToast(this, getString(R.string.canner_success))
            // A sticky post stays with EventBus, so the shop list receives it even if it
            // subscribes after this screen finishes.
            EventBus.getDefault().postSticky(ToListInfom("shoplist"))
            mResultTo.finishBase()
        })

        orderDetailViewModel.getSubmitAlarmResult.observe(this, Observer {
            T.showToast(this, getString(R.string.alarm_success))
        })
        // mSelectNumber is never reassigned in this class, so the count passed is 1.
        orderDetailViewModel.getShopDetail.observe(this, Observer {
            mResultTo.startShopCreate(it, mSelectNumber, ShopCreateActivity.F_DETAIL)
        })

        orderDetailViewModel.getSureGoodResult.observe(this, Observer {
            EventBus.getDefault().postSticky(ToListInfom("shoplist"))

            T.showToast(this, "订单完成，欢迎下次购买")
            mResultTo.finishBase()
        })

        orderDetailViewModel.getDeleteOrderResult.observe(this, Observer {
            EventBus.getDefault().postSticky(ToListInfom("shoplist"))
            mResultTo.finishBase()
        })

        orderDetailViewModel.getAddShopBoxResult.observe(this, Observer {
            mResultTo.startBox()
        })
    }

    /**
     * 设置页面上的数据
     */
    private fun bindViewData(it: ShopDetailInfomVo) {
        // Stored first so that button taps work as soon as the labels appear.
        mShopDetail = it
        bindTvDataView(it)
        // A new adapter is built on every load, replacing the previous list.
        val orderBoxAdapter = ShoppingOrderBoxAdapter(this, it.items.toMutableList())
        KotlinRecyclerUtils.setGridManage(
            this,
            rlv_shop_order_content,
            orderBoxAdapter
        )
        // The listener uses the items of the detail captured by this binding.
        orderBoxAdapter.setOnItemClickListener { adapter, view, position ->
            mResultTo.startShopDetail(it.items[position].moiProductId,it.items[position].moiProductName)
        }
        tv_shop_order_name.text = it.moReceiverName
        tv_shop_order_phone.text = it.moReceiverPhone
        // The address parts are joined with no separator.
        tv_shop_order_address.text =
            it.moReceiverProvince + it.moReceiverCity + it.moReceiverRegion + it.moReceiverDetailAddress
        // Only the value 1 shows the appointment delivery time row.
        ll_shop_suberice_item.visibility =
            if (it.isAppointmentDeliveryTimeDisplay == 1) View.VISIBLE else View.GONE
        tv_shop_suberice_time.text = it.moDeliveryBeginTime + " --> " + it.moDeliveryEndTime
        tv_shop_order_time.text = it.moModifyTime
        tv_shop_order_id.text = it.id
        tv_shop_order_note.text = it.moNote
        // The tracking link shows only when a delivery company is set; ll_shop_order_create below
        // uses the same test.
        tv_shop_order_tracking_name.visibility =
            if (KotlinStringUtil.isEmpty(it.moDeliveryCompany)) View.GONE else View.VISIBLE
        tv_shop_detail_all_money.text = "" + KotlinStringUtil.getTextYMoney() + it.moTotalAmount
        tv_shop_detail_all_money_one.text =
            "-" + KotlinStringUtil.getTextYMoney() + it.moIntegrationAmount
        tv_shop_detail_all_money_two.text =
            "" + KotlinStringUtil.getTextYMoney() + it.moFreightAmount
        tv_shop_detail_all_money_three.text =
            "" + KotlinStringUtil.getTextYMoney() + it.moPaiedAmount
        // Joins the coupon codes with newlines and adds none after the last one, so ["A","B"]
        // becomes "A\nB".
        val waterStringula= StringBuffer()
        if(it.moCouponCodeList!=null&&it.moCouponCodeList.isNotEmpty()){
            for (index in 0 until it.moCouponCodeList.size){
                waterStringula.append(it.moCouponCodeList[index])
                if(index!=it.moCouponCodeList.size-1){
                    waterStringula.append("\n")
                }
            }

        }
        // When moCouponCodes is empty this shows a zero deduction; otherwise it shows the joined
        // codes.
        tv_shop_detail_water_coupon.text=if(KotlinStringUtil.isEmpty(it.moCouponCodes)){
            "-" + KotlinStringUtil.getTextYMoney() + "0.00"
        }else{
            waterStringula.toString().toString()
        }
        // Shows the coupon deduction only when a coupon id is set; otherwise it shows zero.
        tv_shop_detail_coupon.text =
            if (KotlinStringUtil.isEmpty(it.moCouponId)) {
                "-" + KotlinStringUtil.getTextYMoney() + "0.00"
            } else {
                "-" + KotlinStringUtil.getTextYMoney() + it.moCouponAmount
            }


        ll_shop_order_create.visibility =
            if (KotlinStringUtil.isEmpty(it.moDeliveryCompany)) View.GONE else View.VISIBLE
        tv_shop_order_tracking_number.text = it.moDeliveryCompany + it.moDeliverySn
        // Pay type 3 shows the le money row and its discount line; any other type hides both.
        ll_shop_order_lez.visibility = if (it.moPayType == 3) View.VISIBLE else View.GONE
        if (it.moPayType == 3) {
            tv_shop_detail_all_le_one.text =
                "-" + KotlinStringUtil.getTextYMoney() + it.moLeMoneyDiscountAmount
        }
    }

    /**
     * Turns moStatus into the status icon, the two button labels and the right button and header
     * styles. Defaults are red right text, a yellow outline and the standard header.
     */
    private fun bindTvDataView(it: ShopDetailInfomVo?) {
        if (it != null) {
            var title = it.orderStatusDetailDesc
            var icon = 0
            var text_left = ""
            var text_right_color = R.color.red_one
            var text_right_ground = R.drawable.gm_line_yellow_30
            var text_right_title = ""
            var top_background = R.drawable.bg_shop_order_top
            // 0 gives cancel and pay, 1 gives refund and delivery, 2 gives logistics and confirm
            // receipt, 3 gives only again_buy_one, and 6 gives only refund_going. Any other status
            // keeps no labels, icon 0 and background 0.
            when (it.moStatus) {
                0 -> {
                    icon = R.mipmap.ic_shop_wait_pay
                    text_left = getString(R.string.canner_order)
                    text_right_title = getString(R.string.pay_money)
                }
                1 -> {
                    icon = R.mipmap.ic_shop_wait
                    text_left = getString(R.string.ask_refund)
                    text_right_title = getString(R.string.delivery)
                    top_background = R.drawable.bg_shop_order_top
                    text_right_color = R.color.text_main_bg
                    text_right_ground = R.drawable.gm_line_mian_30

                }
                2 -> {
                    icon = R.mipmap.ic_shop_detial_going
                    text_left = getString(R.string.looklogistics)
                    text_right_title = getString(R.string.confirm_receipt)
                    text_right_color = R.color.red_one
                    top_background = R.drawable.bg_shop_order_top

                }
                3 -> {
                    icon = R.mipmap.ic_shop_over
                    text_right_title = getString(R.string.again_buy_one)
                    top_background = R.drawable.bg_shop_order_top


                }
                4 -> {

                    // A non-zero refund state shows buy again and refund progress; otherwise the
                    // order can be bought again or deleted, under a gray header.
                    if (it.moRefundState != 0) {
                        icon = R.mipmap.ic_shop_refund_good
                        text_left = getString(R.string.again_buy)
                        text_right_title = getString(R.string.refund_going)
                        top_background = R.drawable.bg_shop_order_top

                    } else {
                        text_left = getString(R.string.again_buy_one)
                        text_right_title = getString(R.string.delete_order)
                        text_right_color = R.color.text_main_bg
                        text_right_ground = R.drawable.gm_line_mian_30
                        top_background = R.drawable.bg_shop_order_gray_top
                    }
                }
                6 -> {
                    icon = R.mipmap.ic_shop_refund
                    text_left = ""
                    text_right_title = getString(R.string.refund_going)
                }
                else -> {
                    text_right_color = R.color.text_main_bg
                    text_right_ground = R.drawable.gm_line_mian_30
                    top_background = 0
                }
            }
            tv_shop_order_title.text = title
            iv_shop_order_status.setImageResource(icon)
            // The left button always gets the same style; only the right button's style depends on
            // status.
            tv_shopDetail_lift.setTextColor(
                resources.getColor(
                    R.color.text_main_bg
                )
            )
            tv_shopDetail_lift.setBackgroundResource(
                R.drawable.gm_line_mian_30
            )

            // These labels are the exact strings setComOnClickListener compares, so renaming a
            // label here needs the same change there.
            KotlinStringUtil.setVinOrGoneWithCom(tv_shopDetail_lift, text_left)
            tv_shopDetail_right.setTextColor(resources.getColor(text_right_color))
            tv_shopDetail_right.setBackgroundResource(text_right_ground)
            KotlinStringUtil.setVinOrGoneWithCom(tv_shopDetail_right, text_right_title)
            // A resource id of 0 clears the header background, which is the case for any unlisted
            // status.
            view_shop_order_bg.setBackgroundResource(top_background)

        }
    }

    /**
     * Item count handed to the shop-create screen from the getShopDetail observer.
     */
    private var mSelectNumber = 1

    override fun setInitContentView(): Int {
        return R.layout.activity_shop_order
    }
}
