/*
 * Runs the order-confirmation screen for a single product opened from a detail page. It reads the
 * product and quantity from the launching intent, then asks the view model for order rules: total,
 * the user's points, usable points and the delivery fee. It recomputes the payable amount whenever
 * the quantity, coupon, water coupons or points checkbox change. The running amount lives in the
 * text of tv_shop_create_money_two: sheMoneyValue resets it to price×quantity+fee, then
 * showWaterPrice reads it back and subtracts each discount. Address, time and coupon choices
 * arrive through onActivityResult and observers, are held in fields, and submitOrder packs them
 * into the map handed to PayUtil.
 */
package cn.gartelix.xiaole.ui.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.coupon.SelectWaterCouponActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.shop.viewmodel.ShopCreateViewModel
import cn.gartelix.xiaole.utils.PayUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.utils.UtilJava
import cn.gartelix.xiaole.view.dialog.SelectWaterCouponDialog
import cn.gartelix.xiaole.view.dialog.SubTimeDialog
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.Item
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo
import cn.gartelix.xiaole.vo.shop.ShopDetailVo

import com.daldara.yflLibrary.java.JavaArithUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_shop_create.*

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import com.uuzuche.lib_zxing.activity.CodeUtils

class ShopCreateActivity : BaseActivity() {
 /**
  * Quantity being ordered; the minus button never takes it below 1, while the typed-input path
  * sets it from whatever number the field holds.
  */
 private var mNumber: Int = 1
 /**
  * Both flags are true only when the matching product field equals 1; they set the visibility of
  * the delivery-time and water-coupon rows, and the first also makes a chosen time mandatory in
  * submitOrder.
  */
 private var mWaterShowParamt: Boolean = false
 private var mWaterCouponShowParamt: Boolean = false
 private var mType: String? = ""
 private var mShopId: String?=""
 var mSelectTimeVo:Item?=null
/**
 * Codes of the chosen water coupons, sent as couponCodeList; after the selection screen returns it
 * is refilled from mSelectWaterLists so both stay in step.
 */
private var mSelectWaterCouponLists: MutableList<String>?=null
 /**
  * Chosen water-coupon objects; the sum of their couponDetail.ocAmount is subtracted from the
  * payable amount in showWaterPrice.
  */
 var mSelectWaterLists: MutableList<CouponVoX>?=null
 private var mSelectItemCoupon: CouponVoX?=null
 private var mAddressId: String? = ""
var mSelectWaterDialgo: SelectWaterCouponDialog?=null
var mSubTimeDialog: SubTimeDialog?=null

 /**
  * Request codes that onActivityResult uses to tell the returning screens apart.
  */
 private var mRequestCode: Int = 1001
 val ZBXING_REQUEST_CODE: Int = 1011
 private var SELECT_WATERCOUPON_CODE: Int = 1002
 private var SELECT_COUPON_CODE: Int = 1003

 private var api: IWXAPI? = null
 /**
  * Unit price from the product, copied in bindViewData.
  */
 private var mPrice: Double = 0.0
 /**
  * Delivery fee taken from each order-rule result and added to every total.
  */
 private var mfarePrice: Double = 0.0
 /**
  * Points applied to this order, recomputed by setShowJIFen and forced to 0 at submit when the
  * checkbox is off.
  */
 private var mPayJiFen: Int=0
 /**
  * Per-unit point limit from the product; multiplied by the quantity before taking the minimum.
  */
 private var mUmJiFen: Int=0
 private var mUserJiFen: Int=0
 private var  mSystemJiFen: Int=0
 private var mGoodDetail: ShopDetailVo? = null
 private var mAddressInfom: AddressListVo? = null
 /**
  * Amount from the latest order-rule result, passed to PayUtil at submit.
  */
 private var mPriceSum: Double = 0.0
 private var mFListDetail: ShopDetailInfomVo? =null

 private val shopViewModle: ShopCreateViewModel by lazy {
  ViewModelProviders.of(this).get(ShopCreateViewModel::class.java)
 }

 /**
  * Order matters: initEvent loads the product before initRequest, which only adds productId when
  * mGoodDetail is set, and observers are attached before the first request is sent. Clearing
  * mSelectAddress first lets the first rule result bind its address.
  */
 override fun onInitCreateView(savedInstanceState: Bundle?) {
  DataMessageVo.mSelectAddress = ""
  initEvent()
  initpay()
  initListener()
  initViewModel()
  initRequest()
 }

 /**
  * Builds the rule request body; for example quantity 3 of product "p1" gives items=[{quantity=3,
  * productId=p1}]. Outside the detail type only the quantity is sent.
  */
 private fun initRequest() {
  val param =  HashMap<Any,Any>()
  val product=HashMap<String,Any>()
  val products = ArrayList<HashMap<String,Any>>()
  product.put("quantity", mNumber)
  if (mType== F_DETAIL){
   if (mGoodDetail!=null){
    product.put("productId",mGoodDetail!!.id)
   }
  }
  products.add(product)
  param.put("items",products)
  shopViewModle.requestNewOrderRuleInfom(this@ShopCreateActivity,param)
 }

 /**
  * Creates the WeChat API object and registers it under the app id.
  */
 private fun initpay() {
  api = WXAPIFactory.createWXAPI(this, DataMessageVo.APP_ID)
  api!!.registerApp(DataMessageVo.APP_ID)
 }

 /**
  * mType must be read first because product fields and bindViewData are only set up for F_DETAIL;
  * the water-coupon lists and their dialog are built afterwards, with the dialog given the code
  * list instance that exists at that moment.
  */
 private fun initEvent() {
  if (intent != null) {
   mType = intent.getStringExtra(TYPE)
  }
  KotlinStringUtil.setTextYMoeny(tv_shop_create_money_one_tag)
  KotlinStringUtil.setTextYMoeny(tv_shop_create_money_two_tag)
  KotlinStringUtil.setTextYMoeny(tv_shop_create_carriage_tag)
  if (mType== F_DETAIL){
   mNumber=intent.getIntExtra(ShopNumber,1)
   mGoodDetail= intent.getSerializableExtra(ShopDetail) as ShopDetailVo
   mUmJiFen=mGoodDetail!!.mpUsePointLimit
   mShopId=mGoodDetail!!.id
   mWaterShowParamt = mGoodDetail!!.mpProductDeliveryEnable==1
   mWaterCouponShowParamt = mGoodDetail!!.mpUseWaterCouponEnable==1
   bindViewData()
  }
  mSelectWaterCouponLists= ArrayList()
  mSelectWaterLists= ArrayList()
  mSelectWaterDialgo = ShopWaterCouponDialog(this, this@ShopCreateActivity, mSelectWaterCouponLists as ArrayList<String>)
 }

 /**
  * Fills the product card. Both totals show price×quantity plus fee, e.g. 12.5×2+3 = 28.0; it runs
  * again on each rule result so a new fee is shown.
  */
 private fun bindViewData() {
  if (mGoodDetail==null) return
  rootview.visibility=View.VISIBLE

  ll_shop_infom_time.visibility=if (mWaterShowParamt)View.VISIBLE else View.GONE
  ll_shop_create_water_coupon.visibility=if (mWaterCouponShowParamt)View.VISIBLE else View.GONE
  mPrice=mGoodDetail!!.mpPrice
  KotlinPicassoUtil.loadQuadRangleHalfTypeImager(iv_shop_create_logo, mGoodDetail!!.mpPic, 10, RoundedCornersTransformation.CornerType.ALL)
  tv_shop_create_title.setText(mGoodDetail!!.mpName)
  tv_shop_create_money.setText(mGoodDetail!!.mpPrice.toString())
  val priceall= JavaArithUtil.mul(mPrice,mNumber.toDouble())
  tv_shop_create_money_one.setText(JavaArithUtil.add(priceall,mfarePrice,2).toString())
  tv_shop_create_money_two.setText(JavaArithUtil.add(priceall,mfarePrice,2).toString())
  et_shop_create_number.setText(mNumber.toString())
  tv_shop_create_money_number.setText("共" + mNumber + "件")
  tv_shop_create_carriage.setText(mfarePrice.toString())
 }

 private fun initListener() {
  iv_shop_create_sub.setOnClickListener { showNumebr(false) }
  iv_shop_create_add.setOnClickListener {
   showNumebr(true)
  }
  btn_shop_create_submit.setOnClickListener {
   if (mType== F_DETAIL){
    submitOrder()
   }
  }
  ctl_shop_create_empty.setOnClickListener {mResultTo.startAddressManage(mRequestCode) }
  ctl_shop_create_address.setOnClickListener {mResultTo.startAddressManage(mAddressInfom, mRequestCode) }
  tv_shop_create_jifen_tag.setOnClickListener {
   // Toggling the box in code does not pass the isPressed check in its own listener, so the total
   // is recomputed explicitly here.
   cb_shop_create_select.isChecked = !cb_shop_create_select.isChecked
   sheMoneyValue()
  }
  cb_shop_create_select.setOnCheckedChangeListener{buttonView, isChecked ->
   if (!cb_shop_create_select.isPressed)return@setOnCheckedChangeListener
   sheMoneyValue()
  }
  ll_shop_infom_time.setOnClickListener{
   // Time slots are requested with the address id, so an address is needed first.
   if (KotlinStringUtil.isEmpty(mAddressId)){
    T.showToast(this,getString(R.string.please_select_address))
    return@setOnClickListener
   }
   if (KotlinUtil.handleOnDoubleClick_ONE(500)){
    return@setOnClickListener
   }
   shopViewModle.requestWaterTime(this@ShopCreateActivity,mAddressId)
  }
  ll_shop_create_water_coupon.setOnClickListener {
   mSelectWaterDialgo?.show()
  }
  Util.setOnViewChangerInputListener(this@ShopCreateActivity, et_shop_create_number) {
   val numberStr=KotlinStringUtil.getObjectToStr(et_shop_create_number)
   // An empty field falls back to quantity 1; after that the same refresh sequence as showNumebr
   // runs, including a new rule request.
   if (KotlinStringUtil.isEmpty(numberStr)) {
    T.showToast(this, getString(R.string.number_last_one))
    this@ShopCreateActivity.mNumber=1

   }else{
    this@ShopCreateActivity.mNumber=numberStr.toInt()
   }
   initFalseValue()
   et_shop_create_number.setText(this@ShopCreateActivity.mNumber.toString())
   tv_shop_create_money_number.setText("共" + this@ShopCreateActivity.mNumber + "件")
   sheMoneyValue()
   setShowJIFen()
   initRequest()
  }
  ll_shop_create_coupon.setOnClickListener{
   // The current product, quantity and chosen coupon go to the coupon picker so its choice fits
   // this order.
   mResultTo.startSelectCouponList(SELECT_COUPON_CODE,mShopId,mNumber,mSelectItemCoupon)
  }

 }

 /**
  * Writes price×quantity without fee into the payable field and returns true to stop further
  * coupon use when that text is "0" or the water coupons exceed it. Example: 10×2 gives 20.0, and
  * coupons 15+10=25 > 20 returns true.
  */
 internal fun showNoContinue(): Boolean {
  tv_shop_create_money_two.text= "" +JavaArithUtil.mul(mPrice,mNumber.toDouble(),2)
  val priceMoeny= KotlinStringUtil.getObjectToStr(tv_shop_create_money_two)
  if (priceMoeny=="0"){
   T.showToast(this,"当前支付金额小于等于0,不能再使用优惠劵")
   return true
  }
  if (mSelectWaterLists!=null){
   var sumData=0.0
   for (item in mSelectWaterLists!!){
    sumData=JavaArithUtil.add(sumData,item.couponDetail.ocAmount)
   }
   if (sumData>priceMoeny.toDouble()){
    T.showToast(this,"当前使用优惠劵金额大于支付金额,不能再使用优惠劵")
    return true
   }
  }
  return false
 }

 /**
  * Checks run in this order and each failure shows a message and returns: water-coupon count
  * against quantity, address, per-order limit, then delivery time when delivery is enabled.
  */
 private fun submitOrder() {
  if (mSelectWaterLists!=null&& mSelectWaterLists!!.isNotEmpty()){
   // For example quantity 2 with 3 water-coupon codes selected stops here.
   if (mNumber<mSelectWaterCouponLists!!.size){
   T.showToast(this,getString(R.string.please_select_water_number_more))
   return
   }
  }

  if (!cb_shop_create_select.isChecked)mPayJiFen=0
   if (KotlinStringUtil.isEmpty(mAddressId)){
    T.showToast(this,getString(R.string.please_select_address))
    return
   }
  val note= KotlinStringUtil.getObjectToStr(et_shop_create_note)

  val param = hashMapOf<Any, Any>()
  if (mGoodDetail!=null){
  // A limit of 0 means no limit; with limit 5, a quantity of 6 is rejected.
  if (mGoodDetail!!.mpPromotionPerLimit!=0&&mNumber>mGoodDetail!!.mpPromotionPerLimit){
   T.showToast(this, "已超过单次限购数量,请修改")
   return
  }
   val products = ArrayList<HashMap<String,Any>>()

   val product=HashMap<String,Any>()
   product["productId"]= mGoodDetail!!.id
   product["quantity"]= mNumber
   products.add(product)

  // Both branches send the same keys; only the delivery branch requires a chosen slot and sends
  // its start and end, the other sends empty strings.
  if (mWaterShowParamt){
   if (mSelectTimeVo==null){
    T.showToast(this,R.string.please_select_time)
    return
   }
   param.put("addressId",mAddressId!!)
   // An empty string stands for no coupon.
   param.put("couponId",if (mSelectItemCoupon==null)"" else mSelectItemCoupon!!.id)
   param.put("couponCodeList",mSelectWaterCouponLists!!)
   param.put("deliveryEndTime",mSelectTimeVo!!.end)
   param.put("deliveryStartTime",mSelectTimeVo!!.start)
   param.put("integrate",mPayJiFen)
   param.put("fromCart",false)
   param.put("items",products)
   param.put("remark",note)
  }else{
   param.put("addressId",mAddressId!!)
   param.put("couponId",if (mSelectItemCoupon==null)"" else mSelectItemCoupon!!.id)
   param.put("couponCodeList",mSelectWaterCouponLists!!)
   param.put("deliveryEndTime","")
   param.put("deliveryStartTime","")
   param.put("integrate",mPayJiFen)
   param.put("fromCart",false)
   param.put("items",products)
   param.put("remark",note)
  }
  showProgress()
  // The payable text, after all discounts, is sent alongside mPriceSum from the rule result.
  val payMoney =KotlinStringUtil.getObjectToStr(tv_shop_create_money_two)

  PayUtil().submitCreatePayOrder(this@ShopCreateActivity,mPriceSum,param,payMoney,object :PayUtil.CreateOrderListener{
   // This callback and dismiss both open the order detail for the returned id and then close this
   // screen; successDismiss only closes it.
   override fun onDialogDimiss(orderId: String) {
    mResultTo.startShopOrderInfom(orderId)
    mResultTo.finishBase()
   }

   override fun successDismiss() {
    mResultTo.finishBase()
   }

   override fun dismiss(orderId: String) {
    mResultTo.startShopOrderInfom(orderId)
    mResultTo.finishBase()
   }

   override fun onSuccess() {
    dismissProgress()
   }
   override fun onError(msg: String) {
    // An empty error message falls back to the generic network text.
    T.showToast(this@ShopCreateActivity,if (KotlinStringUtil.isEmpty(msg)) getString(R.string.net_exception) else msg)
    dismissProgress()
   }

   override fun onComplate() {
    dismissProgress()
   }
  })

  }
 }

 /**
  * Minus stops at 1 with no refresh; otherwise the totals are reset, shown, recomputed, and rules
  * fetched again because the fee may depend on quantity.
  */
 private fun showNumebr(add: Boolean) {
  if (add) {
   mNumber++
  } else {
   if (mNumber <= 1) return
   mNumber--
  }
  initFalseValue()
  et_shop_create_number.setText(mNumber.toString())
  tv_shop_create_money_number.setText("共" + mNumber + "件")
  sheMoneyValue()
  setShowJIFen()
  initRequest()
 }


 /**
  * Writes the undiscounted total, price×quantity rounded to 2 places plus fee, into both money
  * fields.
  */
 private fun initFalseValue() {
  val priceall= JavaArithUtil.mul(mPrice,mNumber.toDouble(),2)
  tv_shop_create_money_one.text= JavaArithUtil.add(priceall,mfarePrice,2).toString()
  tv_shop_create_money_two.text= JavaArithUtil.add(priceall,mfarePrice,2).toString()
 }


 /**
  * Resets the base total before showWaterPrice, which reads that text back as its starting point;
  * calling showWaterPrice alone would discount an already discounted value.
  */
 private fun sheMoneyValue() {
  val priceall= JavaArithUtil.mul(mPrice,mNumber.toDouble(),2)
  tv_shop_create_money_one.text= JavaArithUtil.add(priceall,mfarePrice,2).toString()
  tv_shop_create_money_two.text= JavaArithUtil.add(priceall,mfarePrice,2).toString()
  showWaterPrice()
 }

 /**
  * Subtracts in order: water coupons, then the chosen coupon, then points. Example: base 50, water
  * 10 leaves 40; a coupon with minimum 30 and amount 5 leaves 35; 800 points (8.0) leave 27.0.
  */
 private fun showWaterPrice() {
  var priceMoeny= KotlinStringUtil.getObjectToStr(tv_shop_create_money_two).toDouble()
  var sumData=0.0
  if (mSelectWaterLists!=null&& mSelectWaterLists!!.isNotEmpty()){
   for (item in mSelectWaterLists!!){
    sumData+=item.couponDetail.ocAmount
   }
  }
  if (sumData>0){
   priceMoeny=JavaArithUtil.sub(KotlinStringUtil.getObjectToStr(tv_shop_create_money_two).toDouble(),sumData,2)
  }
  if (mSelectItemCoupon==null){
   tv_shop_create_coupon.text=null
   tv_shop_create_coupon.hint=getStringWithId(this,R.string.please_select_coupon)
  }else if (priceMoeny>0){

   if (mSelectItemCoupon!=null){

    // The coupon's minimum is compared after water coupons are taken off; when it is not met the
    // coupon is dropped and sheMoneyValue reruns, and that rerun stops here because the coupon is
    // then null.
    if (priceMoeny<mSelectItemCoupon!!.couponDetail.ocMinPoint){
     mSelectItemCoupon=null
     sheMoneyValue()
     T.showToast(this,getString(R.string.coupon_no_do_condition))
    }else{
     tv_shop_create_coupon.text= "优惠" + mSelectItemCoupon!!.couponDetail.ocAmount + "元"
     priceMoeny-=mSelectItemCoupon!!.couponDetail.ocAmount
     tv_shop_create_money_two.text=UtilJava.getPrice(priceMoeny).toString()
    }


   }
  }else{
   if (mSelectItemCoupon==null){
    tv_shop_create_coupon.text=null
    tv_shop_create_coupon.hint=getStringWithId(this,R.string.please_select_coupon)
   }else{
    tv_shop_create_coupon.text= "优惠" + mSelectItemCoupon!!.couponDetail.ocAmount + "元"
   }
  }
  // Points count only when the box is checked and something remains; setShowJIFen also refreshes
  // mPayJiFen and the label.
  priceMoeny=if (cb_shop_create_select.isChecked&&priceMoeny>0)JavaArithUtil.sub(priceMoeny,setShowJIFen(),2)else priceMoeny
  priceMoeny = UtilJava.getPrice(priceMoeny)
  tv_shop_create_money_two.text= JavaArithUtil.doDouble(priceMoeny,2).toString()
 }


 /**
  * Progress values 0 and 1 show and hide the spinner. Each rule result updates the amount, points
  * and fee, rebinds the product, then refreshes points and totals.
  */
 private fun initViewModel() {
  shopViewModle.isShowProgress.observe(this, androidx.lifecycle.Observer {
   when (it) {
    0 -> showProgress()
    1 -> dismissProgress()
   }
  })
  shopViewModle.getDefaultAddress.observe(this, androidx.lifecycle.Observer {
   bindAddress(it)
  })
  shopViewModle.getOrderRuleResult.observe(this, androidx.lifecycle.Observer {
   this@ShopCreateActivity.mPriceSum=it.amount
   this@ShopCreateActivity.mUserJiFen=it.integration
   this@ShopCreateActivity.mSystemJiFen=it.canUseIntegration
   this@ShopCreateActivity.mfarePrice=it.deliveryFee.toDouble()
   if (mType== F_DETAIL){
    bindViewData()
   }
   // Keeps an address the user picked, mirrored in DataMessageVo.mSelectAddress, from being
   // replaced by the one in the result.
   if (KotlinStringUtil.isEmpty(mAddressId) || DataMessageVo.mSelectAddress != mAddressId) {
    bindAddress(it.userAddress)
   }
   setShowJIFen()
   sheMoneyValue()
  })
  shopViewModle.getRequestWaterTime.observe(this, SubTimeObserver(this@ShopCreateActivity))
  shopViewModle.getWaterNumberInfom.observe(this, WaterCouponObserver(this))

 }

 /**
  * Stores the slot whose start and end submitOrder sends.
  */
 internal fun sureTime(it: Item) {

  mSelectTimeVo=it
  tv_shop_infom_time.text=it.date+"  "+it.title
 }

 /**
  * Keeps the codes and opens the water-coupon list with the current payable amount.
  */
 internal fun showSelectWaterLists(it: MutableList<String>) {

  mSelectWaterCouponLists=it

  mResultTo.startMyWaterCoupon(SELECT_WATERCOUPON_CODE,KotlinStringUtil.getObjectToStr(tv_shop_create_money_two).toDouble(), mSelectWaterCouponLists!!)
 }

 /**
  * Appends the coupon and tells the dialog its code.
  */
 internal fun addRefreshWaterDialog(it: CouponVoX,dialog:SelectWaterCouponDialog) {
  mSelectWaterLists!!.add(it)
  dialog.refreshData(it.ochCouponCode)
 }
 /**
  * An empty code list also clears the coupon objects, so their sum drops to 0 before the total is
  * recomputed.
  */
 internal fun showWaterSize(it: MutableList<String>) {
  mSelectWaterCouponLists=it
  if (it.isEmpty()){
   mSelectWaterLists?.clear()
  }
  tv_shop_create_water_coupon.text= if (it.size==0) null else "已选择" + it.size + "张水票"
  sheMoneyValue()
 }

 fun  showDialog(resul:()-> Unit) {
  showAlerdialog("优惠券总额度大于应付额度，是否添加?", "添加", "取消", ShowDialogCancel, ShowDialogAdd(resul))
 }


 override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  super.onActivityResult(requestCode, resultCode, data)
  // A result without data is ignored for every request code.
  if (data == null) return
  if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
   mAddressInfom = data.getSerializableExtra(OrderCreateActivity.ADDRESS_INFOM) as AddressListVo?
   bindAddress(mAddressInfom)
  }
  if (requestCode == ZBXING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
   val type = data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
   when (type) {
    CodeUtils.RESULT_SUCCESS -> {
     //当返回类型为1时，解析成功，读到的结果在resultString中
     val qrResult = data.getStringExtra(CodeUtils.RESULT_STRING)
     mSelectWaterDialgo?.addImportString(qrResult)
    }
     //当返回类型为2时，码制错误或解码失败
    CodeUtils.RESULT_FAILED -> T.showToast(this, "解析失败")
   }
  }
  // Merge by coupon code: unselected ones are removed first, then selected ones not already held
  // are added. Held [A,B], unselected [B], selected [B,C] gives [A] then [A,B,C].
  if (requestCode == SELECT_WATERCOUPON_CODE&&resultCode==Activity.RESULT_OK){
   val selectLists=data.getSerializableExtra(SelectWaterCouponActivity.SELECTWATERLIST) as MutableList<CouponVoX>
   deleteWaterEvent(data.getSerializableExtra(SelectWaterCouponActivity.UNSELECTWATERLIST) as MutableList<CouponVoX>)
   if (mSelectWaterLists==null||mSelectWaterLists!!.isEmpty()){
    mSelectWaterLists=selectLists
   }else{
    val waterIdLists= ArrayList<CouponVoX>()
    val waterIdStrings=ArrayList<String>()
    for (item in mSelectWaterLists!!){
     waterIdStrings.add(item.ochCouponCode)
    }
    if (selectLists.isNotEmpty()){
     for (item in selectLists){
      if (!waterIdStrings.contains(item.ochCouponCode)){
       waterIdLists.add(item)
      }
     }
    }
    mSelectWaterLists!!.addAll(waterIdLists)
   }

   // The code list is emptied in place when it exists and refilled from the objects.
   clearWaterCouponLists()
   for (item in mSelectWaterLists!!){
    mSelectWaterCouponLists!!.add(item.ochCouponCode)
   }
   mSelectWaterDialgo?.refreshListData(mSelectWaterCouponLists!!)
  }
  // A missing extra clears the chosen coupon.
  if (requestCode==SELECT_COUPON_CODE&&resultCode==RESULT_OK){
   val data= data.getSerializableExtra(SelectCouponActivity.SELECTITEM)
   if (data!=null){
    mSelectItemCoupon=data as CouponVoX
   }else{
    mSelectItemCoupon=null
   }
   sheMoneyValue()
  }

 }

 /**
  * Removes held coupons whose code appears in the unselected list; matches are collected first and
  * removed in one call after the scan.
  */
 private fun deleteWaterEvent(data: MutableList<CouponVoX>) {
  if (data.isEmpty())return
  if (mSelectWaterLists==null||mSelectWaterLists!!.isEmpty())return
  val removeIdStrings=ArrayList<String>()
  for (i in 0 until data.size){
   removeIdStrings.add(data.get(i).ochCouponCode)
  }
  val removeStrings=ArrayList<CouponVoX>()
  for (j in 0 until  mSelectWaterLists!!.size){
   val saveStr= mSelectWaterLists!!.get(j)
   if (removeIdStrings.contains(saveStr.ochCouponCode))removeStrings.add(saveStr)
  }
  mSelectWaterLists!!.removeAll(removeStrings)
 }


 /**
  * Keeps the existing list instance when there is one, clearing it rather than replacing it.
  */
 private fun clearWaterCouponLists() {
  if (mSelectWaterCouponLists == null) {
   mSelectWaterCouponLists = ArrayList<String>()
  }else{
   mSelectWaterCouponLists?.clear()
  }
 }

 override fun setInitContentView(): Int {
  return R.layout.activity_shop_create
 }

 /**
  * The id is reset first so a null address leaves none selected; the id is mirrored in
  * DataMessageVo.mSelectAddress, which onRestart and the rule observer compare.
  */
 private fun bindAddress(data: AddressListVo?) {
  mAddressId = ""
  if (data == null) {
   DataMessageVo.mSelectAddress = ""
   ctl_shop_create_empty.visibility = View.VISIBLE
   ctl_shop_create_address.visibility = View.GONE
   return
  }
  DataMessageVo.mSelectAddress = data.id
  mAddressInfom = data
  ctl_shop_create_empty.visibility = View.GONE
  ctl_shop_create_address.visibility = View.VISIBLE
  mAddressId = data.id
  tv_shop_create_address_name.text = data.name
  tv_shop_create_address_phone.text = data.phoneNumber
  tv_shop_create_address_tag.visibility = if (data.defaultStatus == 1) View.VISIBLE else View.GONE
  tv_shop_create_address_tag_one.text = data.tag
  tv_shop_create_address_tag_one.visibility = if (KotlinStringUtil.isEmpty(data.tag)) View.GONE else View.VISIBLE
  tv_shop_create_address_address.text = data.detailAddress
 }

 /**
  * Example: 2500 points give 2500/1000×10 = 25.0 off; the value is returned for showWaterPrice to
  * subtract.
  */
 private fun setShowJIFen(): Double {

  mPayJiFen = getMinJiFen(mUmJiFen*mNumber,mUserJiFen,mSystemJiFen)
  // 1000乐豆抵10元
  val priceAll=(mPayJiFen.toDouble()/1000.0)*10

  tv_shop_create_jifen_tag.text = "可用" + mPayJiFen + "乐豆抵用" + JavaArithUtil.fourFive(priceAll,2) + "元"
  return priceAll

 }

 /**
  * Example: per-unit limit 500 × quantity 3 = 1500, user 800, usable 2000 gives 800.
  */
 private fun getMinJiFen(orderJiFen :Int,userJiFen:Int,systemJiFen: Int):Int{
  val jiFenList = ArrayList<Int>()
  jiFenList.add(orderJiFen)
  jiFenList.add(userJiFen)
  jiFenList.add(systemJiFen)
  return Collections.min(jiFenList)

 }

 /**
  * When the shared selected address no longer matches this screen's, rules are fetched again and
  * the observer rebinds the address from the result.
  */
 override fun onRestart() {
  super.onRestart()
  if (DataMessageVo.mSelectAddress != mAddressId) {
   initRequest()
  }
 }

/**
 * Intent keys and type values; only F_DETAIL loads a product and enables submit.
 */
companion object {
val ShopDetail="detail"

val ShopNumber="number"
val TYPE="type"
val F_LIST="f_list"
val F_DETAIL="f_detail"
}
}
