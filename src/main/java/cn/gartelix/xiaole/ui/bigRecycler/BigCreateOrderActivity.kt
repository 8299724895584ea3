/*
 * Confirms an order for boxed goods: it shows the goods passed in the intent with editable
 * quantities, an address, an optional appointment time, a coupon, up to five photos and a pricing
 * mode, then submits the order through BigPayUtil. Data flows one way. Quantity edits change the
 * shared item objects, the total is recomputed, and the items are sent back to the view model for
 * order rules. The rule response sets the coupon count, fee, pricing mode and first address.
 * Submitting first uploads the photos, and their upload result is what starts submit(), which
 * builds the order map and picks a payment path from mTradeMethod.
 */
package cn.gartelix.xiaole.ui.bigRecycler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.box.BigBoxAdapter
import cn.gartelix.xiaole.adapter.order.GrilViewAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.bigRecycler.viewModel.BigCreateOrderViewModel
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.utils.BigPayUtil
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.utils.SaveLocationUtil
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.AreaSelectVo
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.home.SubTimeVo
import cn.gartelix.xiaole.vo.order.ItemsJsonList
import cn.gartelix.xiaole.vo.order.OrderRuleVo
import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinGsonUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_big_create_order.*

//确定订单
class BigCreateOrderActivity : BaseSelectImageActivity() {
    // Count of usable coupons from the last rule response; it is only used in the coupon hint
    // text.
    private var mCupNumber = 0 //优惠券数量
    // Request code used when opening address management and matched again in onActivityResult.
    private var mSelectDefaultAddressCode = 1001//地址
    // Request code for the coupon picker, checked in onActivityResult.
    private var SELECT_COUPON_CODE = 1003 //选择优惠券
    // Address used for the time request and for the order; it is set from the first rule response
    // or from the address picker, and cleared when bindAddress gets null.
    private var mDefauleAddressInfom: AddressListVo? = null //地址信息
    // Items exactly as received from the intent; the rule request reads quantities from here, and
    // they stay current because mArray holds the same element objects.
    private var mBigStock: List<BigCreateListVo>? = null
    // Adapter built over mArray, so mArray must already exist when initAdapter runs.
    private var mAdapter: BigBoxAdapter? = null
    // Displayed item list; it is filled from mBigStock by addData, and quantities and prices are
    // changed in place here.
    private var mArray: MutableList<BigCreateListVo>? = null
    // Chosen coupon, or null; it is dropped automatically once the subtotal falls below its
    // ocMinPoint.
    private var mSelectCouponData: CouponVoX? = null

    // Rebuilt on every time-slot response, so each dialog shows the latest slots.
    private var mSubTimeDialog: SubTimeDialog? = null

    //image集合
    private var mSelectImages: MutableList<String>? = null
    // Shows mSelectImages, which keeps the OrderCreateActivity.ADD placeholder as its last entry
    // while fewer than five photos are chosen.
    private var mImagerSeletAdapter: GrilViewAdapter? = null

    // Read from the ISHOME extra; when true, quantities can be edited, and address changes trigger
    // an area lookup followed by a price refresh.
    private var mIsHome: Boolean = false//true为首页进来
    // Sent unchanged as fromCart in the order map.
    private var mFromCat: Boolean = false

    //预估服务费
    private var mPreventMoeny: Double = 0.0
    // Amount from the rule response, passed to BigPayUtil as the user's money.
    private var mUserMoney: Double = 0.0
    // Pay tips text from the rule response, shown in the fee dialog.
    private var mWairng: String = ""
    // Pricing mode from the rule response: 0 and 1 take the estimated-fee path, and 2 pays the
    // displayed total directly.
    private var mTradeMethod: Int = 0
    internal var mSelectTimeVo: Item? = null

    // Stays true until the first rule response arrives; while true, progress is shown and that
    // response binds the address.
    private var mIsFirstRequst: Boolean = true  //判断第一次请求数据

    // Area sent with every rule request; it starts from the saved "areaId" tag and is replaced by
    // the area lookup result.
    private var areaId:String = "0"

    // Intent extra keys read in initEvent.
    companion object {
         val DATA = "data"
         val FromCat = "fromcat"
         val ISHOME = "ISFINISH"

    }

    //注册数据源
    private val mBigCreateOrderViewModel: BigCreateOrderViewModel by lazy {
        // Bound to this activity, so observers registered in initViewModel receive this screen's
        // responses.
        ViewModelProviders.of(this).get(BigCreateOrderViewModel::class.java)
    }


    // Order matters here. The intent must be read and both lists created before the adapters are
    // built over them. Observers must be registered before the first rule request, so its response
    // is not missed. bindShowData fills mArray last; its price pass does not refetch, because the
    // request was just sent.
    override fun onInitCreateViews(savedInstanceState: Bundle?) {

        // Uses the saved area first; in home mode it may later be replaced by the lookup in the
        // getLatlngWithIdData observer.
        this.areaId = SaveLocationUtil.getInstance().getSaveTag("areaId")

        initEvent()
        clearImagesData()
        clearData()
        initAdapter()
        // The placeholder makes the image grid show an add cell before any photo is chosen.
        mSelectImages!!.add(OrderCreateActivity.ADD)
        setImagerAdapter()

        initListener()

        initViewModel()

        // Builds the item list from mBigStock and asks for order rules; the answer arrives in the
        // getBigRuleData observer.
        reqeuestDefaultAddress()

        bindShowData()
    }


    // Adapter callbacks turn into in-place quantity changes on mArray, followed by a price
    // recompute and a rule refetch.
    private fun initAdapter() {
        mAdapter = BigBoxAdapter(this, mArray!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_big_c_content, mAdapter!!)
        // Quantity buttons are switched on by the home flag.
        mAdapter?.setShowSubAdd(mIsHome)
        mAdapter!!.setRecyclerListener(object : BigBoxAdapter.RecyclerItemListener {
            override fun itemSubOrAddClickListener(addOrSub: Boolean, data: BigCreateListVo, pPosition: Int, groupItem: BigCreateChildVo, position: Int) {
                isAdd(addOrSub, pPosition, position)
            }

            override fun itemSelectNumber(index: Int, zPostion: Int, data: BigCreateListVo, z_data: BigCreateChildVo, number: String) {
                itemSelectNumber(index, zPostion, number)
            }
        })
    }

    // Raises or lowers one child's goodNumber by 1 and never goes below 1; for example, 1 stays 1
    // on minus, and 2 becomes 1. An out-of-range child index shows a toast instead of throwing.
    private fun isAdd(addOrSub: Boolean, pPosition: Int, position: Int) {
        if (addOrSub) { //true  为加
            if (mArray != null) {
                if (mArray!![pPosition].childs.size <= position) {
                    T.showToast(this, "数据丢失,请重新打开")
                    return
                }
                val mSubItemData = mArray!![pPosition].childs[position]
                mSubItemData.goodNumber += 1
                mAdapter!!.notifyDataSetChanged()
                // Passing true refetches the rules, so the coupon count and fee follow the new
                // quantities.
                showSelectItemPrice(true)
            }
        } else {
            if (mArray != null) {
                if (mArray!![pPosition].childs.size <= position) {
                    T.showToast(this, "数据丢失,请重新打开")
                    return
                }
                val subItemData = mArray!![pPosition].childs[position]
                if (subItemData.goodNumber == 1) return
                subItemData.goodNumber = subItemData.goodNumber - 1
                mAdapter!!.notifyDataSetChanged()
                showSelectItemPrice(true)
            }
        }
    }

    // Sets a child's quantity to the typed number, after checking that the list is non-empty and
    // the child index exists.
    private fun itemSelectNumber(index: Int, zPostion: Int, number: String) {
        if (mArray != null) {
            if (mArray.isNullOrEmpty()) {
                T.showToast(this, "数据丢失,请重新打开")
                return
            }
            if (mArray!![index].childs.size <= zPostion) {
                T.showToast(this, "数据丢失,请重新打开")
                return
            }
            mArray!![index].childs[zPostion].goodNumber = number.toInt()
            mAdapter!!.notifyDataSetChanged()
            showSelectItemPrice(true)
        }
    }

    /**
     * @param isNeed  true 需要重新请求优惠劵信息 ，false不需要
     */
    private fun showSelectItemPrice(isNeed: Boolean) {
        // Shows subtotal minus the coupon. If the subtotal is below the coupon's ocMinPoint, the
        // coupon is dropped instead. Example: a subtotal of 80 with ocMinPoint 100 clears the
        // coupon and shows 80.0; a subtotal of 120 with ocAmount 20 shows 100.0. Callers pass
        // false from observer paths, because true would send another rule request and its response
        // would call back here.
        var payMoney = 0.0
        if (mArray.isNullOrEmpty()) {
            payMoney = 0.0
        } else {
            payMoney = getPayMoney()
            if (mSelectCouponData == null) {
                tv_big_c_coupon.text = null
                tv_big_c_coupon.hint = "可用${mCupNumber} 张优惠劵"
            } else if (mSelectCouponData != null) {
                if (payMoney < mSelectCouponData!!.couponDetail.ocMinPoint) {
                    showCutv()
                    mSelectCouponData = null
                } else {
                    payMoney = JavaArithUtil.sub(payMoney, mSelectCouponData!!.couponDetail.ocAmount, 2)
                }
            }
        }
        tv_big_c_cover_charge.text = payMoney.toString()

        if (isNeed) {
            //重新请求优惠劵信息
            reqeuestDefaultAddress()
        }
    }

    // Sums price times quantity over every child of every group, rounding each step to 2 decimals.
    // Example: 12.5×3 plus 10×2 gives 57.5. Groups with no children add nothing, and it throws if
    // mArray is null.
    private fun getPayMoney(): Double {
        var payMoney = 0.0
        for (data in mArray!!) {
            if (!data.childs.isNullOrEmpty()) {
                for (itemData in data.childs!!) {
                    payMoney = JavaArithUtil.add(JavaArithUtil.mul(itemData.goodPrice, itemData.goodNumber, 2), payMoney, 2)
                }
            }
        }
        return payMoney
    }

    private fun bindShowData() {
        clearData()
        addData(mBigStock)
        mAdapter?.notifyDataSetChanged()

        showSelectItemPrice(false)
    }

    // Builds one entry per child of mBigStock with productId and quantity, plus skuId only when
    // attr has a non-empty id. It then requests rules for those items in areaId. Nothing is sent
    // when mBigStock is empty, so no rule response ever arrives in that case.
    private fun reqeuestDefaultAddress() {
        val resMap = HashMap<Any, Any?>()
        val items = ArrayList<Any?>()
        if (mBigStock.isNullOrEmpty()) return
        for (data in mBigStock!!) {
            if (!data.childs.isNullOrEmpty()) {
                for (cData in data.childs!!) {
                    val map = HashMap<Any, Any?>()
                    if (cData.attr != null) {
                        val attr = cData.attr
                        map["productId"] = cData.goodId!!
                        map["quantity"] =  cData.goodNumber
                        if (!KotlinStringUtil.isEmpty(attr!!.id)) {
                            map["skuId"] = attr.id!!
                        }
                        items.add(map)
                    } else {
                        map["productId"] = cData.goodId!!
                        map["quantity"] = cData.goodNumber
                        items.add(map)
                    }
                }
            }
        }
        resMap["items"] = items
        resMap["areaId"] = areaId
        // Every value put into the map is non-null, which makes this cast hold.
        mBigCreateOrderViewModel.requestBigRuleData(this, resMap as HashMap<Any, Any>)
    }

    // Reads the entry flags and the item list from the intent; if the list extra is missing or not
    // a list, mBigStock stays null.
    private fun initEvent() {
        if (intent != null) {
            mFromCat = intent.getBooleanExtra(FromCat, false)
            mIsHome = intent.getBooleanExtra(ISHOME, false)
            mBigStock = intent.getSerializableExtra(DATA) as? MutableList<BigCreateListVo>
        }
        KotlinStringUtil.setTextYMoeny(tv_big_c_cover_charge_unit)
        //默认不选中
        setNear(false)
    }

    //初始化事件
    private fun initListener() {
        // Shown when there is no address; it opens address management with no current address.
        ll_gm_root_empty.setOnClickListener {
            mResultTo.startAddressManage(mSelectDefaultAddressCode)
        }
        ll_gm_root_address.setOnClickListener {
            mResultTo.startAddressManage(mDefauleAddressInfom, mSelectDefaultAddressCode)
        }

        //预约时间
        ll_big_c_time.setOnClickListener {
            //  首选判断是否选择了地址
            if (mDefauleAddressInfom == null || KotlinStringUtil.isEmpty(mDefauleAddressInfom?.id)) {
                T.showToast(this, getString(R.string.please_select_address))
                return@setOnClickListener
            }


            // Taps within 500 ms of the previous one are ignored, so duplicate requests are not
            // sent.
            if (KotlinUtil.handleOnDoubleClick_ONE(500)) return@setOnClickListener
            //直接请求
            mBigCreateOrderViewModel.requestSelectTime(this, mDefauleAddressInfom?.id)
        }

        // The argument 5 matches the five-photo limit that addImagesData keeps.
        iv_big_c_cammer.setOnClickListener {
            toShowDialog(5)
        }

        btn_big_c_subimt.setOnClickListener {
            // Photos are uploaded first; submit() runs only from the upload result observer.
            submitImager()
        }

        ll_big_c_volume.setOnClickListener {
            //点击选择优惠劵
            mResultTo.startSelectBigCouponList(SELECT_COUPON_CODE, mArray, mSelectCouponData)
        }

        ll_big_c_near.setOnClickListener {
            // Relies on setNear having stored a Boolean tag during initEvent.
            val select = iv_big_c_near.tag as Boolean
            setNear(!select)
        }
    }

    // Keeps the icon and the tag in step; submit reads the tag as rccAssignMethod.
    private fun setNear(select: Boolean) {
        iv_big_c_near.setImageResource(if (select)R.drawable.ic_select_s else R.drawable.ic_select_n)
        iv_big_c_near.tag = select
    }

    // The size check counts the placeholder, so more than one entry means at least one real photo,
    // for example [a, ADD]. The placeholder is filtered out before upload.
    private fun submitImager() {
        //判断是否上传了图片
        if (mSelectImages!!.size > 1) {
            showProgress()
            val toList: MutableList<String> = mSelectImages!!.filter { it != OrderCreateActivity.ADD } as MutableList<String>
            mBigCreateOrderViewModel.upDataImgs(this, toList)
        } else {
            T.showToast(this, "请上传物品图片")
        }
    }

    // Validation happens after upload: the address must exist, and a time must be chosen only when
    // the time row is visible. Builds the order map from mArray, using the same item shape as the
    // rule request, and adds uploaded paths and flags. It then chooses a payment path by
    // mTradeMethod.
    private fun submit(imgs: List<UpDataImgVo>) {
        if (mDefauleAddressInfom == null) { //判断是否选择了地址
            T.showToast(this, "请选择地址")
            return
        }

        //判断是否需要选择时间
        if (ll_big_c_time.visibility == View.VISIBLE && mSelectTimeVo == null) {
            T.showToast(this, getString(R.string.please_select_time))
            return
        }

        // Read from the remark field as a string and sent as notes.
        val notes: String = KotlinStringUtil.getObjectToStr(et_big_c_remark)
        //用于判断条件，下单Map 寄出商品列表
        val resMap = HashMap<Any, Any>()
        if (mDefauleAddressInfom != null) {
            resMap["addressId"] = mDefauleAddressInfom!!.id
        }  //默认地址id

        // Passed to the fee dialog so it can account for the coupon; it stays 0.0 without a
        // coupon.
        var couponValue = 0.0
        if (mSelectTimeVo != null) {
            resMap["appointmentStartTime"] = mSelectTimeVo!!.start
            resMap["appointmentEndTime"] = mSelectTimeVo!!.end
        }
        if (mSelectCouponData != null) {
            couponValue = mSelectCouponData!!.couponDetail.ocAmount
            resMap["couponId"] = mSelectCouponData!!.id
        }
        resMap["notes"] = notes
        resMap["fromCart"] = mFromCat

        //"品类包裹+数量"
        val items = ArrayList<Any>()
        for (data in mArray!!) {
            if (!data.childs.isNullOrEmpty()) {
                for (cData in data.childs!!) {
                    //品类包裹
                    val itemMap = HashMap<Any, Any>()
                    itemMap["productId"] = cData.goodId!!   //品类id
                    itemMap["quantity"] = cData.goodNumber  //数量
                    if (cData.attr != null && !KotlinStringUtil.isEmpty(cData.attr!!.id)) {
                        itemMap["skuId"] = cData.attr!!.id!!
                    }
                    items.add(itemMap)
                }
            }
        }
        resMap["orderItems"] = items

        //图片
        val imgsList = ArrayList<Any>()
        if (!(imgs.isNullOrEmpty())) {
            for (data in imgs) {
                imgsList.add(data.fileAPath)
            }
        }
        resMap["pics"] = imgsList

        // The near toggle becomes rccAssignMethod: 1 when selected, 0 otherwise.
        val rccAssignMethod = iv_big_c_near.tag as Boolean
        resMap["rccAssignMethod"] = if (rccAssignMethod) 1 else 0

        showProgress()
        // Modes 0 and 1 behave the same: with no delivery fee they submit 0.0 at once; otherwise
        // the fee dialog decides the amount passed on. Both use trade type 3 with isPrevent true.
        when (mTradeMethod) {
            0 -> {
                if (mPreventMoeny == 0.0) {
                    PrePaymentType(resMap, 0.0, 3, true)
                } else {
                    DialogUtil.showPreventMoneyDialog(this, true, mWairng, mPreventMoeny, couponValue) {
                        PrePaymentType(resMap, it, 3, true)
                    }
                }
            }
            1 -> {
                if (mPreventMoeny == 0.0) {
                    PrePaymentType(resMap, 0.0, 3, true)
                } else {
                    DialogUtil.showPreventMoneyDialog(this, true, mWairng, mPreventMoeny, couponValue) {
                        PrePaymentType(resMap, it, 3, true)
                    }
                }
            }
            2 -> {
                // Mode 2 pays the total currently displayed, parsed back from the text view, as
                // trade type 1 without the prevent flag.
                PrePaymentType(resMap, KotlinStringUtil.getObjectToStr(tv_big_c_cover_charge).toDouble(), 1, false)
            }
        }
    }

    // Delegates order creation and payment to BigPayUtil. Its callbacks close progress, report
    // errors (falling back to the network-error string for an empty message), open the order
    // detail, and finish the screen. dismiss both opens the detail and finishes, while
    // onDialogDimiss opens the detail and leaves this screen open.
    private fun PrePaymentType(resMap: java.util.HashMap<Any, Any>, money: Double, tradeMethod: Int, isPrevent: Boolean) {
        BigPayUtil().submitCreatePayOrder(this, mUserMoney, resMap, money.toString(), isPrevent, tradeMethod, object : BigPayUtil.CreateOrderListener {
            override fun dismiss(orderId: String) {
                mResultTo.startBigOrderDetail(orderId)
                mResultTo.finishBase()
            }

            override fun onSuccess() {
                dismissProgress()
            }

            override fun onError(msg: String) {
                T.showToast(this@BigCreateOrderActivity, if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg)
                dismissProgress()
            }

            override fun onComplate() {
                dismissProgress()
            }

            override fun successDismiss() {
                mResultTo.finishBase()
            }

            override fun onDialogDimiss(orderId: String) {
                dismissProgress()
                mResultTo.startBigOrderDetail(orderId)
            }

        })
    }

    // Registers every response handler; it must run before the first request in onInitCreateViews.
    private fun initViewModel() {
        mBigCreateOrderViewModel.isShowProgress.observe(this, Observer<Int> { integer ->
            when (integer) {
                // Progress is shown only while the first rule request is pending, so later
                // refreshes stay silent.
                0 -> if (mIsFirstRequst) showProgress()
                1 -> dismissProgress()
            }
        })

        // Each time-slot response builds a fresh dialog and preselects the current choice, if any.
        mBigCreateOrderViewModel.getSelectTime.observe(this, Observer<List<SubTimeVo>> { s ->
            mSubTimeDialog =
                    object : SubTimeDialog(this, s) {}

            mSubTimeDialog!!.setRecyclerListener(object : SubTimeDialog.RecyclerItemListener {
                override fun itemClickListener(com: Item) {
                    bindShowTime(com)
                }
            })

            mSubTimeDialog!!.refreshData(mSelectTimeVo)
            mSubTimeDialog!!.show()

        })


        // The first response binds the address and pricing mode. Any later response, caused by
        // quantity edits or an area change, only updates prices in home mode and redraws the total
        // without refetching. In home mode, the first response's bindAddress starts the area
        // lookup, which leads to such a second response.
        mBigCreateOrderViewModel.getBigRuleData.observe(this, Observer<OrderRuleVo> { data ->
            if (data.canUseCouponList.isNullOrEmpty()) {
                mCupNumber = 0
            } else {
                mCupNumber = data.canUseCouponList.size
            }

            if (!mIsFirstRequst) {
                if (mIsHome) {
                    //如果是首页走过来，首次进来是请求数据，可能就包括第二次请求，此时数据变化了，需要更新
                    bindOneData(data)
                    updateItemList(data.itemsJson)
                }
                showSelectItemPrice(false)
                return@Observer
            }
            mIsFirstRequst = false
            bindAddress(data.userAddress)
            bindOneData(data)
        })


        /**
         * 获取areaId
         */
        mBigCreateOrderViewModel
            .getLatlngWithIdData
            .observe(this, Observer<AreaSelectVo>{ areaSelectVo ->
                Log.i("SaveLocation Re 数据===","respone=${areaSelectVo.id}")
                // The lookup result becomes the area for later rule requests, and the rules are
                // requested again right away.
                Log.i("SaveLocation Re 数据===","respone=${areaSelectVo.rccCityId}")
                this.areaId = areaSelectVo.id
                reqeuestDefaultAddress()

            })


        // The upload result carries the server paths that submit puts into pics.
        mBigCreateOrderViewModel.getSubmitImgs.observe(this, Observer<List<UpDataImgVo>> { s ->
            dismissProgress()
            submit(s)
        })

    }

    // Clears the coupon text so the hint with the available count shows.
    private fun showCutv() {
        tv_big_c_coupon.text = null
        tv_big_c_coupon.hint = "可用" + mCupNumber +"张优惠劵"
    }

    /**
     * 数据展示
     */
    private fun bindOneData(data: OrderRuleVo) {
        // Stores the fee, balance, tips and mode that submit relies on, then sets labels for the
        // mode. Mode 2 hides the estimate note. The time row is shown only when deliveryTimeEnable
        // is 1, and submit requires a time only when it is shown.
        mPreventMoeny = data.deliveryFee
        mUserMoney = data.amount
        mWairng = data.payTips
        mTradeMethod = data.tradeMethod
        when (data.tradeMethod) {
            0 -> {
                tv_big_c_cover_charge_tag.text = "预估服务费"
                tv_big_c_cover_charge_content.text = "(最终服务费以师傅实际上门评估为主)"
                btn_big_c_subimt.text = "马上预约"
            }
            1 -> {
                tv_big_c_cover_charge_tag.text = "预估服务费"
                tv_big_c_cover_charge_content.text = "(最终服务费以师傅实际上门评估为主)"
                btn_big_c_subimt.text = "马上预约"
            }
            2 -> {
                tv_big_c_cover_charge_tag.text = "合计"
                tv_big_c_cover_charge_content.visibility = View.GONE
                btn_big_c_subimt.text = "去支付"
            }
        }

        ll_big_c_time.visibility = if (data.deliveryTimeEnable == 1) View.VISIBLE else View.GONE
        view_b_l_one.visibility = if (data.deliveryTimeEnable == 1) View.VISIBLE else View.GONE

        //显示优惠劵
        showCutv()


    }

    /**
     * 显示选择的预约时间
     * @param mSelectTimeVo
     */
    internal fun bindShowTime(mSelectTimeVo: Item) {
        // Stored so submit can send start and end, and so the next dialog can preselect this item.
        this.mSelectTimeVo = mSelectTimeVo
        tv_big_c_time.text = mSelectTimeVo.date.toString() + "  " + mSelectTimeVo.title

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker returns no data, so the current address and coupon are kept.
        if (data == null) return

        if (requestCode == mSelectDefaultAddressCode && resultCode == Activity.RESULT_OK) {
            mDefauleAddressInfom = data.getSerializableExtra(OrderCreateActivity.ADDRESS_INFOM) as AddressListVo?
            bindAddress(mDefauleAddressInfom)
        }

        if (requestCode == SELECT_COUPON_CODE && resultCode == Activity.RESULT_OK) {
            // A null result clears the coupon, and both steps below then show the plain subtotal.
            mSelectCouponData = data.getSerializableExtra(SelectCouponActivity.SELECTITEM) as CouponVoX?
            bindCountData()
            showCountValue()
        }
    }


    //显示选择优惠券之后的数据
    private fun bindCountData() {
        // With no coupon the hint shows the available count; otherwise the text shows the discount
        // amount.
        if (mSelectCouponData == null) {
            tv_big_c_coupon.text = null
            tv_big_c_coupon.hint = "可用${mCupNumber}张优惠劵"

        } else {
            tv_big_c_coupon.text = "优惠${mSelectCouponData!!.couponDetail.ocAmount}元"
        }
    }

    // 显示优惠券的展示价格
    private fun showCountValue() {
        // Unlike showSelectItemPrice, this shows a toast when the coupon is dropped, and it floors
        // a negative result to 0.0. Example: a subtotal of 30 with a 50 discount shows 0.0. It
        // does not refetch the rules.
        if (mSelectCouponData == null) {
            tv_big_c_cover_charge.text = getPayMoney().toString()
        } else {
            // This compares against a freshly computed subtotal, not the total already shown.
            if (getPayMoney() < mSelectCouponData!!.couponDetail.ocMinPoint) {
                T.showToast(this, getString(R.string.coupon_no_do_condition))
                mSelectCouponData = null
                tv_big_c_cover_charge.text = getPayMoney().toString()
                showCutv()
            } else {
                var sub = JavaArithUtil.sub(getPayMoney(), mSelectCouponData!!.couponDetail.ocAmount, 2)
                sub = if (sub <= 0) 0.0 else sub
                tv_big_c_cover_charge.text = sub.toString()
            }
        }
    }


    // Replaces the whole photo list with the new paths, then redraws. The camera button shows only
    // when there is no photo beyond the placeholder.
    override fun onSelectImagePath(path: List<String>) {
        clearImagesData()
        addImagesData(path)
        if (mSelectImages!!.size > 1) {
            iv_big_c_cammer.visibility = View.GONE
            rlv_big_c_imgs.visibility = View.VISIBLE
        } else {
            iv_big_c_cammer.visibility = View.VISIBLE
            rlv_big_c_imgs.visibility = View.GONE
        }
        mImagerSeletAdapter!!.notifyDataSetChanged()
    }

    /**
     * 绑定地址
     */
    private fun bindAddress(data: AddressListVo?) {
        // A null address shows the empty row and clears the stored address.
        showAddressOrEmpty(data == null)
        if (data == null) mDefauleAddressInfom = null

        if (data != null) {
            // Builds province-city-region and writes the city only once when it equals the region;
            // a poi is appended with a nearby marker. Example: province P, city C, region C, poi X
            // gives P-C-X(附近).
            val addressStr = StringBuffer()
            addressStr.append(data.province)
            addressStr.append("-")
            if (data.city == data.region) {
                addressStr.append(data.city)
            } else {
                addressStr.append(data.city)
                addressStr.append("-")
                addressStr.append(data.region)
            }
            if (!KotlinStringUtil.isEmpty(data.poi)) {
                addressStr.append("-")
                addressStr.append(data.poi + "(附近)")
            }
            mDefauleAddressInfom = data
            gm_tv_shop_order_name.text = data.name
            gm_tv_shop_order_phone.text = data.phoneNumber
            gm_tv_shop_box_defalue.visibility = if (data.defaultStatus == 1) View.VISIBLE else View.GONE
            gm_tv_shop_box_home.text = data.tag
            gm_tv_shop_box_home.visibility = if (KotlinStringUtil.isEmpty(data.tag)) View.GONE else View.VISIBLE
            gm_tv_shop_box_order_address.text = "详细: " + data.detailAddress
            gm_tv_shop_box_order_address_location.text = "定位: $addressStr"

            // In home mode the area is looked up from the address coordinates, and its result
            // leads to a new rule request.
            if (mIsHome){
                mBigCreateOrderViewModel.requestLatlngWithID(this,data.lat,data.lng)
            }
        }
    }

    /************************************************************************************************************/

    //更新地址后的商品信息
    private fun updateItemList(itemsJson: String) {
        // Parses the item JSON from the rule response and copies emiProductPrice onto every child
        // whose goodId matches emiProductId. If several entries match, the last one wins. It does
        // nothing when either list is empty.
        val itemList: List<ItemsJsonList>? = KotlinGsonUtil.getGsonT(itemsJson, object : TypeToken<List<ItemsJsonList>>() {}.type)
        if (mArray.isNullOrEmpty()) return
        if (itemList.isNullOrEmpty()) return
        for (data in mArray!!) {
            if (!data.childs.isNullOrEmpty()) {
                for (cData in data.childs!!) {
                    for (iData in itemList!!) {
                        if (cData.goodId == iData.emiProductId) {
                            cData.goodPrice = iData.emiProductPrice
                        }
                    }
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }


    //根据模式切换
    private fun showAddressOrEmpty(show: Boolean) {
        // A true argument shows the empty-address row and hides the address card.
        ll_gm_root_address.visibility = if (!show) View.VISIBLE else View.GONE
        ll_gm_root_empty.visibility = if (!show) View.GONE else View.VISIBLE
    }


    //设置Image的Adapter
    private fun setImagerAdapter() {
        // Clicks report a kind and a position: 0 deletes, 1 adds photos, 2 previews. Preview
        // positions match mSelectImages because the placeholder is always last.
        mImagerSeletAdapter = GrilViewAdapter(this, mSelectImages!!)
        KotlinRecyclerUtils.setHorizontalMangager(this, rlv_big_c_imgs, 5, mImagerSeletAdapter!!) //设置管理器
        mImagerSeletAdapter?.setImageResourceData(R.mipmap.ic_cammer)
        mImagerSeletAdapter!!.setRecyclerListener(object : GrilViewAdapter.RecyclerItemListener {
            override fun itemClickListener(index: Int, position: Int) {
                when (index) {
                    0 -> showDeleteImagers(position)
                    1 -> toShowDialog(5)
                    2 -> {
                        val array = ArrayList<String>()
                        mSelectImages!!.forEach{
                            if (it != OrderCreateActivity.ADD){
                                array.add(it)
                            }
                        }
                        mResultTo.startImagesLooks(array, position, ImagerLookActivity.net_no)
                    }
                }
            }
        })
    }

    /** invoke  删除图片  */
    private fun showDeleteImagers(postion: Int) {
        // On confirm, the photo is removed at that position and the placeholder is restored if it
        // was missing, for example after deleting from a full set of five.
        showAlerdialog("是否确认删除", "确认", "取消", {}/*invoke 取消的操作*/, {
            deleteImger(postion)
            mSelectImages!!.removeAt(postion)
            addAdd()
            mImagerSeletAdapter!!.notifyDataSetChanged()
        }/*确实的点击事件*/)
    }


    // Appends the placeholder only when it is not already in the list, so it never appears twice.
    private fun addAdd() {
        var isAdd = false
        for (postion in mSelectImages!!) {
            if (postion.equals(OrderCreateActivity.ADD)) {
                isAdd = true
            }
        }
        if (isAdd) return
        mSelectImages!!.add(OrderCreateActivity.ADD)
    }

    // Clears in place once the list exists, so the list object given to the image adapter stays
    // the same.
    private fun clearImagesData() {
        if (mSelectImages == null) {
            mSelectImages = mutableListOf()
        } else {
            mSelectImages!!.clear()
        }
    }

    // Appends the paths and then the placeholder, unless there are exactly five entries. Example:
    // three paths give [a, b, c, ADD], while five paths give no add cell.
    private fun addImagesData(list: List<String>?) {
        if (list.isNullOrEmpty()) return
        if (mSelectImages == null) {
            clearImagesData()
        }
        mSelectImages!!.addAll(list)
        if (mSelectImages!!.size == 5) {
            return
        }
        mSelectImages!!.add(OrderCreateActivity.ADD)
    }

    // Clears in place, for the same reason as clearImagesData: BigBoxAdapter was built over this
    // list object.
    private fun clearData() {
        if (mArray == null) {
            mArray = mutableListOf()
        } else {
            mArray!!.clear()
        }
    }

    // Adds the same element objects, so quantity edits on mArray are seen through mBigStock when
    // the rules are requested.
    private fun addData(list: List<BigCreateListVo>?) {
        if (list.isNullOrEmpty()) return
        if (mArray == null) {
            clearData()
        }
        mArray!!.addAll(list)
    }

    // Layout that provides the synthetic view references used throughout.
    override fun setInitContentView() = R.layout.activity_big_create_order

}
