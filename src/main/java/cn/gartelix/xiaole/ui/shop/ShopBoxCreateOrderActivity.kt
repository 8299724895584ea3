/*
 * Runs a checkout screen for cart items passed in through the intent. It asks the view model for
 * the order rules, then lets the user pick an address, delivery time, coupon, water coupons and
 * points before submitting the order through PayUtil. The payable amount lives in
 * tv_shop_box_create_money, which is both written and read back: showSubTotal resets it to items
 * plus delivery fee, and showCountValue reads it, subtracts water coupons, the coupon and points,
 * and writes the result back. View model LiveData drives the address, rule, delivery time and
 * water coupon updates, and onActivityResult merges results from the address, scanner, coupon and
 * water coupon screens. mWaterList holds the added water coupon objects and mWaterCouponLists
 * their codes, which are sent with the order and shared with SelectWaterCouponDialog.
 */
package cn.gartelix.xiaole.ui.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.shop.ShoppingCreateBoxAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.coupon.SelectWaterCouponActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.ShopBoxCreateOrderViewModel
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.view.dialog.SelectWaterCouponDialog
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_shop_box_create_order.*
import com.uuzuche.lib_zxing.activity.CodeUtils

class ShopBoxCreateOrderActivity : BaseActivity() {
    /**
     * Cart items read from the intent extra under ShopBoxList; initEvent must set it before
     * bindListViewdData and the rule request use it.
     */
    private var mArray: MutableList<ShopBoxItem>? = null
    private var mDefauleAddressInfom: AddressListVo? = null
    private var mSelectTimeVo: Item? = null
    private var mSelectWaterDialgo: SelectWaterCouponDialog? = null
    private var mSelectCouponData: CouponVoX? = null
    /**
     * Codes of the chosen water coupons. They are rebuilt from mWaterList after the water coupon
     * screen returns and are sent as couponCodeList on submit.
     */
    private var mWaterCouponLists: MutableList<String>? = null
    /**
     * Water coupon objects whose ocAmount values showCountValue subtracts from the payable amount.
     * Entries are matched by ochCouponCode when adding, removing or merging.
     */
    private var mWaterList: MutableList<CouponVoX>? = null
    /**
     * Request codes for the address, scanner, water coupon and coupon screens, matched in
     * onActivityResult.
     */
    private var mSelectDefaultAddressCode = 1001
    private val ZBXING_REQUEST_CODE = 1011
    private var SELECT_WATERCOUPON_CODE = 1002
    private var SELECT_COUPON_CODE = 1003
    /**
     * Number of usable coupons from the order rule response, shown in the coupon hint whenever no
     * coupon is applied.
     */
    private var mCanUserCouponNumebr: Int = 0
    /**
     * Order amount from the rule response, passed to PayUtil on submit alongside the displayed
     * payable text.
     */
    private var mUserPriceSum: Double = 0.0
    /**
     * Delivery fee from the rule response; every recalculation starts again from the item subtotal
     * plus this fee.
     */
    private var mDeliveryFee: Double = 0.0
    private var mSubTimeDialog: SubTimeDialog? = null
    private val shopBoxCreateViewModel: ShopBoxCreateOrderViewModel by lazy {
        ViewModelProviders.of(this@ShopBoxCreateOrderActivity).get(ShopBoxCreateOrderViewModel::class.java)
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the serializable list of ShopBoxItem.
         */
        val ShopBoxList = "ShopBoxList"
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        // Order matters here. initEvent fills mArray, which bindListViewdData dereferences, and
        // initViewModel registers the observers before initRequestOrderRule sends the rule
        // request.
        initEvent()
        initListener()
        initViewModel()
        bindListViewdData()
        initRequestOrderRule()
    }

    private fun bindListViewdData() {
        val adapter = ShoppingCreateBoxAdapter(this@ShopBoxCreateOrderActivity, mArray!!)
        KotlinRecyclerUtils.setGridManage(this@ShopBoxCreateOrderActivity, rlv_shop_box_create_content, adapter)
    }

    /**
     * Writes the item count and the subtotal plus fee into both money views. Because
     * tv_shop_box_create_money is overwritten here, every later deduction must be applied again
     * after this call.
     */
    private fun showSubTotal(price: Double) {
        if (mArray != null) {
            tv_shop_box_create_money_number.text = "共${mArray!!.size}件"
            tv_shop_create_money_one.text = "${JavaArithUtil.doDouble(getPirceMoney(mArray!!, price), 2)}"
            tv_shop_box_create_money.text = "${JavaArithUtil.doDouble(getPirceMoney(mArray!!, price), 2)}"
            tv_shop_box_create_fare.text = "$price"
        }
    }

    /**
     * Sums quantity times unit price for each item, computing each product with JavaArithUtil.mul
     * at scale 2, then adds the delivery fee. For example, 2 × 10.00 plus 1 × 5.50 with a fee of
     * 3.0 gives 28.5.
     */
    private fun getPirceMoney(data: List<ShopBoxItem>, yun: Double): Double {
        var sum = 0.00
        data.forEach {
            sum += JavaArithUtil.mul(it.mciQuantity, it.mciPrice, 2)
        }
        return sum + yun
    }

    /**
     * Sends each item's productId and quantity under "items". The response arrives through
     * getOrderRuleResult, which binds the address and the rule data. Nothing is sent when mArray
     * is null.
     */
    private fun initRequestOrderRule() {
        if (mArray != null) {
            val map = HashMap<Any, Any>()
            val list = ArrayList<Any>()
            mArray!!.forEach {
                val itemMap = HashMap<String, Any>()
                itemMap["quantity"] = it.mciQuantity
                itemMap["productId"] = it.mciProductId
                list.add(itemMap)
            }
            map["items"] = list
            this.shopBoxCreateViewModel.requestNewOrderRuleInfom(this@ShopBoxCreateOrderActivity, map)
        }
    }

    private fun initEvent() {
        if (intent != null) {
            mArray = intent.getSerializableExtra(ShopBoxList) as MutableList<ShopBoxItem>
        }
        //设置默认样式
        KotlinStringUtil.setTextYMoeny(tv_shop_box_create_money_one_tag)
        KotlinStringUtil.setTextYMoeny(tv_shop_box_create_fare_tag)
        KotlinStringUtil.setTextYMoeny(tv_shop_box_create_unit)
        mWaterCouponLists = ArrayList()
        mWaterList = ArrayList()
        //注册显示水票的dialog
        mSelectWaterDialgo = object : SelectWaterCouponDialog(this@ShopBoxCreateOrderActivity, this@ShopBoxCreateOrderActivity.mWaterCouponLists!!) {
            override fun dialogComplateCilck(type: String, data: List<String>) {
                if (type == SelectWaterCouponDialog.Complate) {
                    // Only the Complate type applies the dialog's final list of codes and
                    // recalculates the price.
                    showWaterNumberAndValue(data as MutableList<String>)
                }
            }

            override fun dialogSelectWater(data: List<String>) {
                showSelectWaterLists(data as MutableList<String>)
            }

            override fun dialogCilck(type: String, item: String) {
                if (type == SelectWaterCouponDialog.ZbAdd) {
                    val map = HashMap<Any, Any>()
                    map["couponCode"] = item
                    // The entered code is checked through the view model. The coupon comes back
                    // through getWaterNumberInfom, where duplicates are rejected and the rest are
                    // added to mWaterList.
                    shopBoxCreateViewModel.submitWaterConponNumber(this@ShopBoxCreateOrderActivity, map)
                }
            }

            override fun dialogCilck(type: String) {
                if (type == SelectWaterCouponDialog.ZbING) {
                    // Camera and storage permissions are requested first. The scanner is started
                    // from the callback given to showPermisster, and its result returns to
                    // onActivityResult under ZBXING_REQUEST_CODE.
                    showPermisster(this@ShopBoxCreateOrderActivity, "扫描图片，需请求相机权限", mutableListOf(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE), {
                        mResultTo.startSecond(ZBXING_REQUEST_CODE)
                    })
                }
            }

            override fun dialogRemove(position: Int, s: String) {
                // Finds the last entry with the removed code, since the loop does not stop at the
                // first match, and removes only that one. The price is recalculated even when
                // nothing matched.
                if (mWaterList != null) {
                    val size = mWaterList!!.size
                    var removePosition = -1
                    for (i in 0 until size) {
                        if (mWaterList!![i].ochCouponCode == s) {
                            removePosition = i
                        }
                    }
                    if (removePosition != -1) {
                        mWaterList!!.removeAt(removePosition)
                    }
                }
                showCountValue()
            }
        }
    }

    /**
     * Opens the water coupon picker with the payable amount parsed from tv_shop_box_create_money
     * and the codes already chosen. Its result is merged in onActivityResult.
     */
    internal fun showSelectWaterLists(data: MutableList<String>) {
        mWaterCouponLists = data
        mResultTo.startMyWaterCoupon(SELECT_WATERCOUPON_CODE, KotlinStringUtil.getObjectToStr(tv_shop_box_create_money).toDouble(), mWaterCouponLists!!)
    }

    /**
     * An empty selection also empties mWaterList, so no water coupon amounts stay in the price.
     * For zero coupons the label text is set to null, so the view's hint shows instead.
     */
    internal fun showWaterNumberAndValue(data: MutableList<String>) {
        mWaterCouponLists = data
        if (data.isEmpty()) {
            if (mWaterList != null) {
                mWaterList!!.clear()
            }
        }
        tv_shop_box_create_water_coupon.text = if (data.size == 0) null else "已选择${data.size}张水票"
        showCountValue()
    }

    /**
     * Recomputes the payable amount from scratch: reset to subtotal plus fee, subtract all water
     * coupon amounts, then the coupon, then the points. Example: 28.5 minus 10.0 of water coupons
     * leaves 18.5; a coupon with ocMinPoint 15 and ocAmount 5 brings it to 13.5; 300 checked
     * points subtract 3.0, giving 10.5.
     */
    internal fun showCountValue() {
        //价格重新计算
        showSubTotal(mDeliveryFee)
        //总共已经计算过数量
        val orderPrice = KotlinStringUtil.getObjectToStr(tv_shop_box_create_money).toDouble()
        var showPrice = orderPrice
        //计算当前所有水票的数量
        var waterCouponSum = 0.0
        if (!mWaterList.isNullOrEmpty()) {
            mWaterList!!.forEach {
                waterCouponSum += it.couponDetail.ocAmount
            }
        }
        showPrice -= waterCouponSum
        //计算当前所有的券数量
        if (showPrice > 0) {
            // The coupon is checked against the amount left after water coupons. If that amount is
            // below ocMinPoint, the coupon is dropped and a toast explains why.
            if (mSelectCouponData == null) {
                tv_shop_box_create_coupon.text = null
                tv_shop_box_create_coupon.hint = "有${mCanUserCouponNumebr}张可使用的优惠劵"
            } else {
                if (showPrice < mSelectCouponData!!.couponDetail.ocMinPoint) {
                    mSelectCouponData = null
                    tv_shop_box_create_coupon.text = null
                    tv_shop_box_create_coupon.hint = "有${mCanUserCouponNumebr}张可使用的优惠劵"
                    T.showToast(this@ShopBoxCreateOrderActivity, getString(R.string.coupon_no_do_condition))
                } else {
                    tv_shop_box_create_coupon.text = "优惠${mSelectCouponData!!.couponDetail.ocAmount}元"
                    showPrice -= mSelectCouponData!!.couponDetail.ocAmount
                }
            }
        } else {
            // When water coupons already cover the whole amount, a selected coupon keeps its
            // label, but its amount is not subtracted.
            if (mSelectCouponData == null) {
                tv_shop_box_create_coupon.text = null
                tv_shop_box_create_coupon.hint = "有${mCanUserCouponNumebr}张可使用的优惠劵"
            } else {
                tv_shop_box_create_coupon.text = "优惠${mSelectCouponData!!.couponDetail.ocAmount}元"
            }
        }
        if (cb_shop_box_create_dou.isChecked) {
            // The points count shown in tv_shop_box_create_le_one is converted at 100 points per
            // unit of currency, so 250 points subtract 2.5.
            val twoPoint = KotlinStringUtil.getObjectToStr(tv_shop_box_create_le_one).toDouble()
            showPrice -= twoPoint / 100
        }
        bindPayValue(showPrice)
    }

    /**
     * Zero or negative totals are shown as "0.0". Otherwise the value is formatted by
     * JavaArithUtil.doDouble at scale 2 and becomes the payable amount that later steps and submit
     * read.
     */
    private fun bindPayValue(payPrice: Double) {
        if (payPrice <= 0) {
            tv_shop_box_create_money.text = "0.0"
            return
        }
        val showMoney = JavaArithUtil.doDouble(payPrice, 2)
        tv_shop_box_create_money.text = "$showMoney"
    }

    private fun initListener() {
        // The empty state opens address management without a current address, while the filled row
        // passes the current one. Both return under mSelectDefaultAddressCode.
        ll_gm_root_empty.setOnClickListener {
            mResultTo.startAddressManage(mSelectDefaultAddressCode)
        }
        ll_gm_root_address.setOnClickListener {
            mResultTo.startAddressManage(mDefauleAddressInfom, mSelectDefaultAddressCode)
        }
        //选择送货时间
        ll_shop_box_create_infom_time.setOnClickListener {
            // Delivery times are requested only once an address with a non-empty id is known. When
            // handleOnDoubleClick_ONE(500) returns true, the click ends early and no request is
            // sent.
            if (mDefauleAddressInfom != null && !KotlinStringUtil.isEmpty(mDefauleAddressInfom?.id)) {
                if (KotlinUtil.handleOnDoubleClick_ONE(500)) {
                    return@setOnClickListener
                }
                shopBoxCreateViewModel.requestWaterTime(this@ShopBoxCreateOrderActivity, mDefauleAddressInfom?.id
                        ?: null)
            } else {
                T.showToast(this@ShopBoxCreateOrderActivity, getString(R.string.please_select_address))
            }
        }
        //查看水票
        ll_shop_box_create_water_coupon.setOnClickListener {
            mSelectWaterDialgo?.show()
        }
        //选择优惠劵
        ll_shop_box_create_volume.setOnClickListener {
            // The coupon picker gets the cart items and the current coupon. Its choice comes back
            // under SELECT_COUPON_CODE and triggers showCountValue.
            mResultTo.startSelectCouponList(SELECT_COUPON_CODE, mArray, mSelectCouponData)
        }

        //乐豆点击使用
        cb_shop_box_create_dou.setOnCheckedChangeListener { compoundButton, b ->
            if (!cb_shop_box_create_dou.isPressed) {
                // Returning when the button is not pressed means checked changes set from code are
                // not recalculated; only the user's own press triggers showCountValue.
                return@setOnCheckedChangeListener
            }
            showCountValue()
        }
        //购买
        tv_shop_box_create_buy.setOnClickListener {
            submit()
        }
    }

    /**
     * Checks the address and, when the delivery time row is visible, a chosen time, then builds
     * the request map and hands it to PayUtil. Points are sent as the count shown in
     * tv_shop_box_create_le_one when the checkbox is checked, otherwise as 0.
     */
    private fun submit() {
        val orderUsePoint: String
        if (cb_shop_box_create_dou.isChecked) {
            orderUsePoint = KotlinStringUtil.getObjectToStr(tv_shop_box_create_le_one)
        } else {
            orderUsePoint = "0"
        }
        if (mDefauleAddressInfom == null) {
            T.showToast(this@ShopBoxCreateOrderActivity, getString(R.string.please_select_address))
            return
        }
        val orderRemark = KotlinStringUtil.getObjectToStr(et_shop_box_create_note)
        //判断当前是否显示送货时间
        val isUseWaterCoupon = this.ll_shop_box_create_infom_time.visibility == View.VISIBLE
        // A delivery time is required only when the delivery time row is visible, matching when the
        // start and end times are sent below.
        if (isUseWaterCoupon && mSelectTimeVo == null) {
            T.showToast(this@ShopBoxCreateOrderActivity, getString(R.string.please_select_time))
            return
        }
        val list = ArrayList<Any>()
        mArray?.forEach {
            val itemMap = HashMap<String, Any>()
            itemMap["productId"] = it.mciProductId
            itemMap["quantity"] = it.mciQuantity
            list.add(itemMap)
        }
        val map = HashMap<Any, Any>()
        map["addressId"] = mDefauleAddressInfom!!.id
        // A missing coupon is sent as an empty string, and delivery start and end times are sent
        // as empty strings when the time row is hidden.
        map["couponId"] = mSelectCouponData?.id ?: ""
        map["couponCodeList"] = mWaterCouponLists!!
        map["deliveryEndTime"] = "${if (isUseWaterCoupon) mSelectTimeVo!!.end else ""}"
        map["deliveryStartTime"] = "${if (isUseWaterCoupon) mSelectTimeVo!!.start else ""}"
        // The points text holds the Int that bindRultData wrote from showCanUserPoint, so it
        // parses as a whole number.
        map["integrate"] = Integer.parseInt(orderUsePoint)
        map["fromCart"] = true
        map["items"] = list
        map["remark"] = orderRemark
        showProgress()
        val orderFareMoney = KotlinStringUtil.getObjectToStr(findViewById<TextView>(R.id.tv_shop_box_create_money))
        // The progress shown above is dismissed by onSuccess, onComplate or onError. The callbacks
        // that receive an order id open that order's detail screen and close this one, while
        // successDismiss only closes it.
        PayUtil().submitCreatePayOrder(this@ShopBoxCreateOrderActivity, mUserPriceSum, map, orderFareMoney, object : PayUtil.CreateOrderListener {

            override fun onSuccess() {
                dismissProgress()
            }

            override fun onComplate() {
                dismissProgress()
            }

            override fun onDialogDimiss(orderId: String) {
                mResultTo.startShopOrderInfom(orderId)
                mResultTo.finishBase()
            }

            override fun successDismiss() {
                mResultTo.finishBase()
            }

            override fun onError(msg: String) {
                // An empty error message falls back to the generic network exception string.
                T.showToast(this@ShopBoxCreateOrderActivity, if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg)
                dismissProgress()
            }

            override fun dismiss(orderId: String) {
                mResultTo.startShopOrderInfom(orderId)
                mResultTo.finishBase()
            }
        })
    }

    private fun initViewModel() {
        // Progress flag from the view model: 0 shows the progress view and 1 hides it. Other
        // values are ignored.
        this.shopBoxCreateViewModel.isShowProgress().observe(this@ShopBoxCreateOrderActivity, Observer { it ->
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        this.shopBoxCreateViewModel.apply {
            //当前接口的返回
            getOrderRuleResult.observe(this@ShopBoxCreateOrderActivity, Observer {
                // The rule response supplies both the default address and the pricing data;
                // bindRultData then fills in the fee, points and coupon count.
                bindAddress(it.userAddress)
                bindRultData(it)
            })
            //请求送货时间返回
            getRequestWaterTime.observe(this@ShopBoxCreateOrderActivity, Observer {
                // A new time dialog is built for each time response. Picking an item stores it
                // through bindShowTime, and the current selection is passed to refreshData before
                // the dialog is shown.
                mSubTimeDialog = object : SubTimeDialog(this@ShopBoxCreateOrderActivity, it) {
                }
                mSubTimeDialog!!.setRecyclerListener(object : SubTimeDialog.RecyclerItemListener {
                    override fun itemClickListener(com: Item) {
                        bindShowTime(com)
                    }
                })
                mSubTimeDialog!!.refreshData(mSelectTimeVo)
                mSubTimeDialog!!.show()
            })
            //单个水票添加成功后刷新dialog操作
            getWaterNumberInfom.observe(this@ShopBoxCreateOrderActivity, Observer {
                // The returned coupon is rejected when its code is already in mWaterList.
                // Otherwise it is compared with the payable text: its amount alone when no coupons
                // are held, or else the sum of all held amounts plus the new one. If that exceeds
                // the payable amount, or the text is empty, the user must confirm before it is
                // added.
                if (mSelectWaterDialgo != null && mWaterList != null) {
                    var isRepeatWaterCoupon = -1
                    for (index in 0 until mWaterList!!.size) {
                        if (mWaterList!![index].ochCouponCode == it.ochCouponCode) {
                            isRepeatWaterCoupon = index
                        }
                    }
                    if (isRepeatWaterCoupon != -1) {
                        T.showToast(this@ShopBoxCreateOrderActivity, getString(R.string.repeat_add_water_coupon))
                        return@Observer
                    }
                    //水票总额超过应付金额时先弹框确认
                    val orderPrice = KotlinStringUtil.getObjectToStr(tv_shop_box_create_money)
                    if (mWaterList.isNullOrEmpty()) {
                        if (KotlinStringUtil.isEmpty(orderPrice)) {
                            showDialog {
                                addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                            }
                        } else {
                            if (it.couponDetail.ocAmount > orderPrice.toDouble()) {
                                showDialog {
                                    addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                                }
                            } else {
                                addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                            }
                        }
                    } else {
                        if (KotlinStringUtil.isEmpty(orderPrice)) {
                            showDialog {
                                addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                            }
                        } else {
                            // For example, held coupons of 10 and 5 plus a new one of 8 give 23;
                            // against a payable of 20.5, the confirmation dialog is shown.
                            var sum = 0.00
                            sum = JavaArithUtil.add(sum, it.couponDetail.ocAmount)
                            mWaterList!!.forEach {
                                sum = JavaArithUtil.add(sum, it.couponDetail.ocAmount)
                            }
                            if (sum > orderPrice.toDouble()) {
                                showDialog {
                                    addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                                }
                            } else {
                                addRefreshWaterDialog(it, mSelectWaterDialgo!!)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Shows a confirmation alert. The given action is passed as the last callback and the other
     * callback does nothing, so declining adds no coupon.
     */
    fun showDialog(resul: () -> Unit) {
        showAlerdialog("优惠券总额度大于应付额度，是否添加?", "添加", "取消", {}, {
            resul()
        })
    }
    /**
     * Adds the coupon object to mWaterList and passes its code to the dialog. The price is not
     * recalculated until the dialog's completion or removal callbacks call showCountValue.
     */
    internal fun addRefreshWaterDialog(it: CouponVoX, dialog: SelectWaterCouponDialog) {
        mWaterList!!.add(it)
        dialog.refreshData(it.ochCouponCode)
    }

    /**
     * Stores the chosen slot, which submit checks and sends as start and end times, and shows its
     * date and title.
     */
    internal fun bindShowTime(mSelectTimeVo: Item) {
        this.mSelectTimeVo = mSelectTimeVo
        tv_shop_box_create_infom_time.setText("${mSelectTimeVo.date}  ${mSelectTimeVo.title}")
    }

    /**
     * A null response changes nothing. Otherwise the fee and amount are stored, the subtotal is
     * written, and the usable points are capped against that subtotal. The time and water coupon
     * rows are shown or hidden by deliveryTimeEnable == 1 and canUserWaterCount > 0.
     */
    private fun bindRultData(data: OrderRuleVo?) {
        data?.let {
            val canUseCouponNumber = it.canUseCouponList
            mCanUserCouponNumebr = if (canUseCouponNumber.isNullOrEmpty()) 0 else canUseCouponNumber!!.size
            mUserPriceSum = data.amount
            //配送费用
            mDeliveryFee = data.deliveryFee
            showSubTotal(mDeliveryFee)
            //可用乐豆
            tv_shop_box_create_ld.text = "可用"
            val price = KotlinStringUtil.getObjectToStr(tv_shop_box_create_money)
            // The cap uses the subtotal plus delivery fee that showSubTotal wrote just above,
            // before any coupon or water coupon deductions.
            val orderNumber = showCanUserPoint(price.toDouble(), data.canUserPoint)
            tv_shop_box_create_le_one.text = orderNumber.toString()
            // The label shows the points count divided by 100 at scale 2, so 1234 points read as
            // 12.34.
            tv_shop_box_create_letwo.text = "乐豆抵用${JavaArithUtil.div(orderNumber, 100.0, 2)}元"
            //可用优惠劵
            tv_shop_box_create_coupon.hint = "有${if (canUseCouponNumber.isNullOrEmpty()) 0 else canUseCouponNumber!!.size}张可使用的优惠劵"
            //看当前是否能用送货时间
            showTime(data.deliveryTimeEnable == 1)
            //当前用户是否可用水票
            showWater(data.canUserWaterCount > 0)
        }
    }

    private fun showTime(show: Boolean) {
        ll_shop_box_create_infom_time.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showWater(show: Boolean) {
        ll_shop_box_create_water_coupon.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns all available points when their value, at 100 points per unit, does not exceed the
     * price. With price 12.34 and 2000 points, 20.00 is above 12.34, so 1234 is returned.
     */
    @Throws(IllegalAccessException::class)
    private fun showCanUserPoint(price: Double, number: Int): Int {
        val twoCanShow = JavaArithUtil.div(number, 100.0, 5)//对比的值
        if (price >= twoCanShow) {
            return number
        }
        // Otherwise the points needed to cover the price (price times 100) are returned as the
        // count.
        return Math.round(price * 100).toInt()
    }

    /**
     * A null address shows the empty row and leaves mDefauleAddressInfom unchanged. Otherwise the
     * address is stored for the time request and submit, and the default mark and tag are shown
     * only when set.
     */
    private fun bindAddress(data: AddressListVo?) {
        showAddressOrEmpty(data != null)
        data?.let {
            this.mDefauleAddressInfom = data
            gm_tv_shop_order_name.text = it.name
            gm_tv_shop_order_phone.text = it.phoneNumber
            gm_tv_shop_box_defalue.visibility = if (it.defaultStatus == 1) View.VISIBLE else View.GONE
            gm_tv_shop_box_home.text = it.tag
            gm_tv_shop_box_home.visibility = if (KotlinStringUtil.isEmpty(it.tag)) View.GONE else View.VISIBLE
            gm_tv_shop_box_order_address.text = it.detailAddress
            gm_tv_shop_box_order_address_location.visibility = View.GONE
        }
    }

    /**
     * The address row and the empty row are never visible together.
     */
    private fun showAddressOrEmpty(show: Boolean) {
        ll_gm_root_address.visibility = if (show) View.VISIBLE else View.GONE
        ll_gm_root_empty.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Results without an Intent are ignored entirely, and each request code is handled only with
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == mSelectDefaultAddressCode && resultCode == Activity.RESULT_OK) {
            //select defalue address
            mDefauleAddressInfom = data.getSerializableExtra(OrderCreateActivity.ADDRESS_INFOM) as AddressListVo?
            bindAddress(mDefauleAddressInfom)
        }
        if (requestCode == ZBXING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing result type is treated as success, and the decoded string is handed to the
            // water coupon dialog.
            val type = data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            when (type) {
                CodeUtils.RESULT_SUCCESS -> {
                    val showStr = data.getStringExtra(CodeUtils.RESULT_STRING)
                    mSelectWaterDialgo?.addImportString(showStr)
                }
                CodeUtils.RESULT_FAILED -> T.showToast(this@ShopBoxCreateOrderActivity, "解析失败")
            }
        }
        if (requestCode == SELECT_COUPON_CODE && resultCode == Activity.RESULT_OK) {
            //use coupon
            mSelectCouponData = data.getSerializableExtra(SelectCouponActivity.SELECTITEM) as CouponVoX?
            showCountValue()
        }
        // Unselected coupons are removed first, then selected coupons whose codes are not already
        // held are appended, so existing entries keep their order and no code is added twice. The
        // code list is then rebuilt from mWaterList and pushed to the dialog; the price is
        // recalculated only later through the dialog callbacks.
        if (requestCode == SELECT_WATERCOUPON_CODE && resultCode == Activity.RESULT_OK) {
            //select water lists and unselect lists
            val selectWaterCouponLists = data.getSerializableExtra(SelectWaterCouponActivity.SELECTWATERLIST) as MutableList<CouponVoX>
            val unSelectWaterCouponLists = data.getSerializableExtra(SelectWaterCouponActivity.UNSELECTWATERLIST) as MutableList<CouponVoX>
            //delete items
            deleteWaterEvent(unSelectWaterCouponLists)
            if (mWaterList.isNullOrEmpty()) {
                // With nothing held, the returned list object itself becomes mWaterList.
                mWaterList = selectWaterCouponLists
            } else {
                val optionData = ArrayList<CouponVoX>()
                val containsString = ArrayList<String>()
                mWaterList!!.forEach {
                    containsString.add(it.ochCouponCode)
                }
                //compare filter new List
                selectWaterCouponLists.forEach {
                    if (!containsString.contains(it.ochCouponCode)) {
                        optionData.add(it)
                    }
                }
                mWaterList!!.addAll(optionData)
            }
            clearWaterCouponLists()
            this.mWaterList!!.forEach {
                this.mWaterCouponLists!!.add(it.ochCouponCode)
            }
            mSelectWaterDialgo?.refreshListData(this.mWaterCouponLists!!)
        }
    }

    /**
     * Removes every held coupon whose code appears in the given list, and returns at once when
     * either list is empty.
     */
    private fun deleteWaterEvent(data: MutableList<CouponVoX>) {
        if (data.isEmpty()) return
        if (mWaterList.isNullOrEmpty()) return
        val waterList = ArrayList<String>()
        data.forEach {
            waterList.add(it.ochCouponCode)
        }
        val waterRemoveList = ArrayList<CouponVoX>()
        mWaterList?.forEach {
            if (waterList.contains(it.ochCouponCode)) {
                waterRemoveList.add(it)
            }
        }
        mWaterList!!.removeAll(waterRemoveList)
    }

    /**
     * Clears the list in place when it exists, so the same list object stays referenced; otherwise
     * it creates a new one.
     */
    private fun clearWaterCouponLists() {
        if (this.mWaterCouponLists == null) {
            this.mWaterCouponLists = java.util.ArrayList<String>()
        } else {
            this.mWaterCouponLists!!.clear()
        }
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_shop_box_create_order
    }
}
