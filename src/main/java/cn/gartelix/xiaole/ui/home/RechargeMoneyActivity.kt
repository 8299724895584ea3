/*
 * Recharges a phone number: it loads a list of Stock items for the entered phone, shows them in a
 * three-column grid, and treats the first checked item as the chosen recharge. Picking an item
 * asks the view model for order rules, which supply points, balance and the number of usable
 * coupons. mArray is shared by the adapter and every handler, and selection lives in each item's
 * check flag. showCountValue derives mPayMoney from the checked item, the points checkbox and the
 * chosen coupon; submitPay sends that amount with the order items to PayUtil. Coupons are picked
 * in another screen and come back through onActivityResult.
 */
package cn.gartelix.xiaole.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.RechargeMoneyAdapter
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.service.CannerPhonePayIntentService
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.home.viewmodel.RechargeMoneyViewModel
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.Stock
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import cn.gartelix.xiaole.vo.shop.ShopBoxItem

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.java.flyn.Eyes
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_recharge_money.*

import java.util.ArrayList
import java.util.HashMap

class RechargeMoneyActivity : BaseActivity() {

    /**
     * Holds the stock list; onInitCreateView runs clearData before initAdapter, so the non-null
     * assertion in initAdapter holds. After that the reference is never replaced, only cleared and
     * refilled.
     */
    private var mArray: MutableList<Stock>? = null
    private var mAdapter: RechargeMoneyAdapter? = null

    /**
     * Points from the latest order rule result; 100 points count as 1 yuan, so 250 points deduct
     * 2.50.
     */
    private var mLeDou: Int = 0//乐豆
    private var mUserMoney: Double = 0.0//用户余额
    private var mSelectCouponData: CouponVoX? = null//选中的优惠劵
    private var mCountNumber: Int = 0//优惠劵数量
    /**
     * Last amount computed by showCountValue; submitPay passes it to the payment call as a string.
     */
    private var mPayMoney: Double = 0.0

    //选择优惠劵的请求码
    private var SELECT_COUPON_CODE: Int = 1003

    @get:JvmName("rechargeMoneyViewModel") private val mRechargeMoneyViewModel: RechargeMoneyViewModel by lazy {
        ViewModelProviders.of(this).get(RechargeMoneyViewModel::class.java)
    }

    override fun setInitContentView(): Int = R.layout.activity_recharge_money

    /**
     * The phone field is filled before the list is created, and the adapter is set up before the
     * observers can deliver data. The first order rule request has no items, so the points label
     * and coupon count show before anything is picked.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        //初始化状态栏
        Eyes.translucentStatusBar(this, false)
        initEvent()
        clearData()
        initAdapter()
        initListener()
        initViewModel()

        getMRechargeMoneyViewModel().requestRechargeMoneyData(this, getPhone())
        getMRechargeMoneyViewModel().requestNewOrderRuleInfom(this, HashMap())
    }

    /**
     * Repeats both initial requests, so reusing this activity refreshes the list and the rules;
     * the new intent itself is not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getMRechargeMoneyViewModel().requestRechargeMoneyData(this, getPhone())
        getMRechargeMoneyViewModel().requestNewOrderRuleInfom(this, HashMap())
    }

    /**
     * Uses the field's text, or falls back to DataMessageVo.getPhone() when the field is empty.
     */
    private fun getPhone(): String {
        var phone = KotlinStringUtil.getObjectToStr(et_recharge_moeny_phone)
        if (KotlinStringUtil.isEmpty(phone)) {
            phone = DataMessageVo.getPhone()
        }
        return phone
    }

    /**
     * Last text seen by the watcher, so a repeated afterTextChanged with unchanged text does not
     * fetch again.
     */
    private var oldPhone: String = ""

    fun getOldPhone(): String = oldPhone

    fun setOldPhone(oldPhone: String) {
        this.oldPhone = oldPhone
    }

    private fun initEvent() {
        gm_tv_custom_right_title.setOnClickListener {
            mResultTo.startRechargeMoneyNote()
        }

        //设置手机号码
        et_recharge_moeny_phone.setText(DataMessageVo.getPhone())

        // The number was set above before this watcher was added, so that setText does not trigger
        // it. If the text matches oldPhone, nothing happens; otherwise oldPhone is updated. A
        // fetch runs only for an 11-character valid number. For example, typing the 11th digit
        // fetches once, and deleting back to 10 digits only records the text.
        et_recharge_moeny_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var phone = KotlinStringUtil.getObjectToStr(et_recharge_moeny_phone)
                if (KotlinStringUtil.isEmpty(getOldPhone())) {
                    setOldPhone(phone)
                } else if (getOldPhone() == phone) {
                    return
                }

                setOldPhone(phone)

                if (phone.length == 11
                        && !KotlinStringUtil.isEmpty(phone)
                        && KotlinPhoneUtil.isPhoneNum(phone)) {
                    getMRechargeMoneyViewModel().requestRechargeMoneyData(this@RechargeMoneyActivity, phone)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * A click first checks the phone, then unchecks every item and checks the clicked one, which
     * keeps selection single. It then redraws the price and fetches order rules for that item.
     */
    private fun initAdapter() {
        mAdapter = RechargeMoneyAdapter(this@RechargeMoneyActivity, mArray!!)
        KotlinRecyclerUtils.setGridManage(this@RechargeMoneyActivity, rlv_r_m_content, 3, mAdapter!!)
        mAdapter?.let { selectAdapter ->
            selectAdapter.setOnItemClickListener { adapter, view, position ->

                if (!KotlinPhoneUtil.isPhoneRight(this@RechargeMoneyActivity, et_recharge_moeny_phone)) {
                    return@setOnItemClickListener
                }

                clearSelect()
                mArray!![position].check = true
                selectAdapter.notifyDataSetChanged()

                showCountValue()
                requestRult()
            }
        }
    }

    /**
     * Sends one item map for the first checked item: the phone as extField1, productId, quantity 1
     * and stockId as skuId. With no selection it only shows a toast.
     */
    private fun requestRult() {
        val select = mArray?.filter { it.check }
        if (select == null || select.isEmpty()) {
            T.showToast(this@RechargeMoneyActivity, "请选择缴费项")
            return
        }

        if (!KotlinPhoneUtil.isPhoneRight(this@RechargeMoneyActivity, et_recharge_moeny_phone)) {
            return
        }

        val phone = KotlinStringUtil.getObjectToStr(et_recharge_moeny_phone)

        val dto = select[0]

        val stocks = HashMap<Any, Any>()
        val items = ArrayList<HashMap<Any, Any>>()
        stocks.put("extField1", phone)
        stocks.put("productId", dto.productId)
        stocks.put("quantity", 1)
        stocks.put("skuId", dto.stockId)
        items.add(stocks)

        val params = HashMap<Any, Any>()
        params.put("items", items)

        getMRechargeMoneyViewModel().requestNewOrderRuleInfom(this@RechargeMoneyActivity, params)
    }

    private fun clearSelect() {
        mArray?.let {
            for (k in it.indices) {
                it.get(k).check = false
            }
        }
    }

    /**
     * Both coupon views do the same thing. They require a valid phone and a checked item, wrap
     * that item in a ShopBoxItem with quantity 1, and open the coupon list with the current coupon
     * passed along.
     */
    private fun initListener() {
        //选择优惠劵
        tv_recharge_money_counpt_tag.setOnClickListener {
            if (!KotlinPhoneUtil.isPhoneRight(this, et_recharge_moeny_phone)) {
                return@setOnClickListener
            }

            val selects = mArray?.filter { it.check }
            if (selects == null || selects.isEmpty()) {
                T.showToast(this@RechargeMoneyActivity, "请选择充值项")
                return@setOnClickListener
            }

            val boxs = ArrayList<ShopBoxItem>()

            val select = selects[0]

            val item = ShopBoxItem("", 0, "", 0, 0.0, "", select.productId,
                    "", "", "", select.stockId, 1, false, 0)
            boxs.add(item)

            mResultTo.startSelectCouponList(SELECT_COUPON_CODE, boxs, mSelectCouponData)
        }

        tv_recharge_money_counpt.setOnClickListener {
            if (!KotlinPhoneUtil.isPhoneRight(this, et_recharge_moeny_phone)) {
                return@setOnClickListener
            }

            val selects = mArray?.filter { it.check }
            if (selects == null || selects.isEmpty()) {
                T.showToast(this@RechargeMoneyActivity, "请选择充值项")
                return@setOnClickListener
            }

            val boxs = ArrayList<ShopBoxItem>()

            val select = selects[0]
            val item = ShopBoxItem("", 0, "", 0, 0.0, "", select.productId,
                    "", "", "", select.stockId, 1, false, 0)
            boxs.add(item)

            mResultTo.startSelectCouponList(SELECT_COUPON_CODE, boxs, mSelectCouponData)
        }

        //立即充值
        btn_recharge_money_pay.setOnClickListener {
            submitPay()
        }

        // Toggling the points deduction only recomputes the shown price.
        cb_r_m_select.setOnCheckedChangeListener { buttonView, isChecked ->
            showCountValue()
        }
    }

    /**
     * Builds the order map: integrate only when the points box is checked, couponId only when a
     * coupon is chosen, and one item map per checked item. Click handling keeps that to one item.
     */
    private fun submitPay() {
        if (!KotlinPhoneUtil.isPhoneRight(this@RechargeMoneyActivity, et_recharge_moeny_phone)) {
            return
        }

        val select = mArray?.filter { it.check }
        if (select == null || select.isEmpty()) {
            T.showToast(this@RechargeMoneyActivity, "请选择缴费项")
            return
        }

        val phone = KotlinStringUtil.getObjectToStr(et_recharge_moeny_phone)

        //提交订单
        val maps = HashMap<Any, Any>()

        if (cb_r_m_select.isChecked) {
            //选中
            maps.put("integrate", mLeDou.toString())
        }

        mSelectCouponData?.let {
            maps.put("couponId", it.id)
        }

        val pricec = select[0].amount

        val items = ArrayList<HashMap<Any, Any>>()
        select.forEach { dto ->
            val stocks = HashMap<Any, Any>()
            stocks.put("extField1", phone)
            stocks.put("productId", dto.productId)
            stocks.put("quantity", 1)
            stocks.put("skuId", dto.stockId)
            items.add(stocks)
        }

        maps.put("items", items)

        showProgress()
        // Each callback hides the progress. dismiss and onDialogDimiss start
        // CannerPhonePayIntentService with the order id. successDismiss drops the coupon and
        // closes the screen.
        PayUtil().submitCreatePhonePayOrder(this@RechargeMoneyActivity,
                mUserMoney,
                maps,
                mPayMoney.toString(),
                object : PayUtil.CreateOrderListener {

                    override fun onSuccess() {
                        dismissProgress()
                    }

                    override fun onError(msg: String) {
                        T.showToast(this@RechargeMoneyActivity, msg)
                        dismissProgress()
                    }

                    override fun onComplate() {
                        dismissProgress()
                    }

                    override fun dismiss(orderId: String) {
                        //开启服务
                        CannerPhonePayIntentService.startActionFoo(this@RechargeMoneyActivity, orderId, "")

                        dismissProgress()
                    }

                    override fun successDismiss() {
                        mSelectCouponData = null
                        dismissProgress()
                        mResultTo.finishBase()
                    }

                    override fun onDialogDimiss(orderId: String) {
                        //开启服务
                        CannerPhonePayIntentService.startActionFoo(this@RechargeMoneyActivity, orderId, "")

                        dismissProgress()
                    }

                })
    }

    private fun initViewModel() {
        // Progress codes: 0 shows the progress and 1 hides it; other values are ignored.
        getMRechargeMoneyViewModel().isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        // Replaces the list contents in place. If stocks is null or empty, the list stays empty
        // after clearData.
        getMRechargeMoneyViewModel().getRechargeMoneyData.observe(this, Observer {
            clearData()
            addData(it.stocks)//赋值
            mAdapter?.notifyDataSetChanged()
        })

        getMRechargeMoneyViewModel().getOrderRuleResult.observe(this, Observer {
            bindViewData(it)
        })

    }

    /**
     * Refreshes points, balance and coupon count from the rule result. The coupon text resets to
     * the count hint when nothing is checked or no coupon is chosen. A chosen coupon is dropped
     * when the checked amount is below its ocMinPoint: an amount of 30 with ocMinPoint 50 clears
     * it. A still-valid coupon keeps its text.
     */
    private fun bindViewData(it: OrderRuleVo) {
        mLeDou = it.canUserPoint
        mUserMoney = it.amount
        //优惠劵
        if (it.canUseCouponList == null || it.canUseCouponList.isEmpty()) {
            mCountNumber = 0
        } else {
            mCountNumber = it.canUseCouponList.size
        }
        val checks = mArray?.filter { it.check }
        if (checks == null || checks.isEmpty()) {
            showCount()
        } else {
            val check = checks[0]

            if (mSelectCouponData == null) {
                showCount()
            } else if (check.amount < mSelectCouponData!!.couponDetail.ocMinPoint) {
                mSelectCouponData = null
                showCount()
            }
        }

        // Points are shown as yuan at scale 2; 250 points give 2.5.
        val sub = JavaArithUtil.div(it.canUserPoint.toDouble(), 100.00, 2)

        cb_r_m_select.text = "可用${it.canUserPoint}乐豆抵扣${sub} 元"
        showCountValue()
    }

    /**
     * Clearing the text lets the hint with the coupon count show.
     */
    private fun showCount() {
        tv_recharge_money_counpt.text = null
        tv_recharge_money_counpt.hint = "有${mCountNumber}张可使用的优惠劵"
    }

    /**
     * Acts only on non-null data with RESULT_OK for the coupon request code. A missing extra means
     * the user chose no coupon.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { re ->
            when (requestCode) {
                SELECT_COUPON_CODE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val any = re.getSerializableExtra(SelectCouponActivity.SELECTITEM)
                        if (any == null) {
                            mSelectCouponData = null
                        } else {
                            mSelectCouponData = any as CouponVoX
                        }
                        bindCuntData()
                        showCountValue()
                    }
                }
            }
        }
    }

    /**
     * Shows the chosen coupon's discount, or a prompt hint when none is chosen.
     */
    private fun bindCuntData() {
        mSelectCouponData?.let {
            tv_recharge_money_counpt.text = "优惠${it.couponDetail.ocAmount}元"
        } ?: run {
            tv_recharge_money_counpt.text = null
            tv_recharge_money_counpt.hint = "请选择优惠劵"
        }
    }

    /**
     * Starts from the first checked item's amount, subtracts points divided by 100 when the box is
     * checked, then subtracts the coupon's ocAmount, each step at scale 2. The result is clamped
     * at 0. For example, 50 with 250 points and a 5 coupon gives 42.5; 2 with 500 points gives -3,
     * which becomes 0. With no selection, only the button text resets and mPayMoney keeps its old
     * value.
     */
    private fun showCountValue() {
        val select = mArray?.filter { it.check }
        if (select == null || select.isEmpty()) {
            btn_recharge_money_pay.text = "立即充值"
            return
        }

        val select1 = select[0]
        mPayMoney = select1.amount

        if (cb_r_m_select.isChecked) {
            val div = JavaArithUtil.div(mLeDou.toDouble(), 100.00, 2)
            mPayMoney = JavaArithUtil.sub(mPayMoney, div, 2)
        }

        if (mSelectCouponData != null) {
            mPayMoney = JavaArithUtil.sub(mPayMoney, mSelectCouponData!!.couponDetail.ocAmount, 2)
        }

        if (mPayMoney < 0) {
            mPayMoney = 0.00
        }

        btn_recharge_money_pay.text = "${KotlinStringUtil.getTextYMoney()}${mPayMoney} 立即充值"
    }


    /**
     * Creates the list once and afterwards empties it in place, so the list handed to the adapter
     * stays the same object.
     */
    private fun clearData() {
        if (mArray == null) {
            mArray = ArrayList()
        } else {
            mArray!!.clear()
        }
    }

    /**
     * Null or empty input adds nothing.
     */
    private fun addData(list: List<Stock>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        if (mArray == null) {
            clearData()
        }

        mArray!!.addAll(list)
    }

    /**
     * Redraws the coupon text and price when the screen comes back from another activity.
     */
    override fun onRestart() {
        super.onRestart()
        bindCuntData()
        showCountValue()
    }

    private fun getMRechargeMoneyViewModel(): RechargeMoneyViewModel {
        return mRechargeMoneyViewModel
    }
}
