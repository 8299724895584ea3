/*
 * Turns each navigation request in the app into one call that fills a Bundle with keyed extras and
 * opens the matching Activity. ResultActivityTo wraps an Activity and inherits getBundler, jumpTo
 * and jumpToFoResulBU from StartActivityManger; every method here funnels through one of those
 * three. Each method first gets a bundle, puts values under constants owned by the target
 * Activity, and then hands the bundle, the target class and usually a display string to jumpTo.
 * Methods that take a requestCode use jumpToFoResulBU instead, which pairs with code in the caller
 * that reads the result. The key constants on the sending and receiving sides must stay identical.
 */
package cn.gartelix.xiaole.manage

import android.app.Activity
import android.os.Bundle

import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.WebTokenViewActivity
import cn.gartelix.xiaole.ui.WebViewActivity
import cn.gartelix.xiaole.ui.baidu.BaiDuWorkInfomActivity
import cn.gartelix.xiaole.ui.baidu.BaiduMapActivity
import cn.gartelix.xiaole.ui.baidu.SpreadMapActivity
import cn.gartelix.xiaole.ui.bigRecycler.BigCreateOrderActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingListActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMarkingDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.AskCustomerServiceActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderMenuActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerPregressActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceListActivity
import cn.gartelix.xiaole.ui.coupon.CollarCentreActivity
import cn.gartelix.xiaole.ui.coupon.CouponListActivity
import cn.gartelix.xiaole.ui.coupon.CouponVoteListActivity
import cn.gartelix.xiaole.ui.coupon.CouponWaterListActivity
import cn.gartelix.xiaole.ui.coupon.SelectBigCouponActivity
import cn.gartelix.xiaole.ui.coupon.SelectCouponActivity
import cn.gartelix.xiaole.ui.coupon.SelectWaterCouponActivity
import cn.gartelix.xiaole.ui.forum.ForumHomeActivity
import cn.gartelix.xiaole.ui.forum.ForumHotSelectActivity
import cn.gartelix.xiaole.ui.forum.ForumNewDetailActivity
import cn.gartelix.xiaole.ui.forum.ForumSendActivity
import cn.gartelix.xiaole.ui.forum.TopicForumActivity
import cn.gartelix.xiaole.ui.home.ApplyWorkerResultActivity
import cn.gartelix.xiaole.ui.home.FundActivity
import cn.gartelix.xiaole.ui.home.FundDetailActivity
import cn.gartelix.xiaole.ui.home.FundResultActivity
import cn.gartelix.xiaole.ui.home.FundWithDrawDetailActivity
import cn.gartelix.xiaole.ui.home.FundWithDrawListActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyNoteActivity
import cn.gartelix.xiaole.ui.home.RecycleBoxActivity
import cn.gartelix.xiaole.ui.home.RecycleTypeActivity
import cn.gartelix.xiaole.ui.home.SignDaoActivity
import cn.gartelix.xiaole.ui.home.SignDaoDetailActivity
import cn.gartelix.xiaole.ui.home.ValuationActivity
import cn.gartelix.xiaole.ui.home.WaterActivity
import cn.gartelix.xiaole.ui.home.WaterShopActivity
import cn.gartelix.xiaole.ui.home.fast.FastRecycleActivity
import cn.gartelix.xiaole.ui.login.CompanyRegisterActivity
import cn.gartelix.xiaole.ui.login.ForgetPswActivity
import cn.gartelix.xiaole.ui.login.LoginActivity
import cn.gartelix.xiaole.ui.login.LoginBindPhoneActivity
import cn.gartelix.xiaole.ui.login.RegisterNormalActivity
import cn.gartelix.xiaole.ui.me.AskActivity
import cn.gartelix.xiaole.ui.me.MsgActivity
import cn.gartelix.xiaole.ui.me.MsgDetailActivity
import cn.gartelix.xiaole.ui.me.PropertySweepActivity
import cn.gartelix.xiaole.ui.me.setting.AddressAddActivity
import cn.gartelix.xiaole.ui.me.setting.AddressManageActivity
import cn.gartelix.xiaole.ui.me.setting.BankAddActivity
import cn.gartelix.xiaole.ui.me.setting.BankCompanyActivity
import cn.gartelix.xiaole.ui.me.setting.BankListActivity
import cn.gartelix.xiaole.ui.me.setting.ChangerHearActivity
import cn.gartelix.xiaole.ui.me.setting.ChangerPhoneActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyAddressActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyFourActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyNewActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyReusltActivity
import cn.gartelix.xiaole.ui.me.setting.CompanyTwoActivity
import cn.gartelix.xiaole.ui.me.setting.SafetyActivity
import cn.gartelix.xiaole.ui.order.CompanyOrderListsActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.order.OrderEvaActivity
import cn.gartelix.xiaole.ui.order.OrderEvaluateHomeActivity
import cn.gartelix.xiaole.ui.order.OrderHistoryActivity
import cn.gartelix.xiaole.ui.order.OrderListsActivity
import cn.gartelix.xiaole.ui.order.OrderRccDetailActivity
import cn.gartelix.xiaole.ui.order.OrderResultActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectAttrActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectTypeActivity
import cn.gartelix.xiaole.ui.recyclingBasket.GmBigBoxActivity
import cn.gartelix.xiaole.ui.recyclingBasket.ValuationBigActivity
import cn.gartelix.xiaole.ui.shop.LogisticsPregressActivity
import cn.gartelix.xiaole.ui.shop.RefundPregressActivity
import cn.gartelix.xiaole.ui.shop.ShopBoxCreateOrderActivity
import cn.gartelix.xiaole.ui.shop.ShopCreateActivity
import cn.gartelix.xiaole.ui.shop.ShopDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopListsActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity
import cn.gartelix.xiaole.ui.shop.ShoppingBoxActivity
import cn.gartelix.xiaole.ui.zxing.SecondActivity
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.coupon.CouponVoX
import cn.gartelix.xiaole.vo.home.AddressListVo
import cn.gartelix.xiaole.vo.home.FundWithDrawVoX
import cn.gartelix.xiaole.vo.me.CompanyReusltVo
import cn.gartelix.xiaole.vo.me.UserInfo
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.ValueResultVo
import cn.gartelix.xiaole.vo.order.WorkerInfo
import cn.gartelix.xiaole.vo.shop.ShopBoxItem
import cn.gartelix.xiaole.vo.shop.ShopDetailInfomVo
import cn.gartelix.xiaole.vo.shop.ShopDetailVo

import com.daldara.yflLibrary.base.StartActivityManger

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor's Activity is passed straight to StartActivityManger, so every launch below
 * starts from that Activity. A plain `context` property is also exposed, but none of the methods
 * here read it.
 */
class ResultActivityTo(var context:Activity):StartActivityManger(context) {
    fun startRegiter() {
        jumpTo(RegisterNormalActivity::class.java,"新用户注册")
    }

    fun startCompanyRegister() {
        jumpTo(CompanyRegisterActivity::class.java,"企业注册")
    }
    fun startForgetPSW() {
        jumpTo(ForgetPswActivity::class.java,"忘记密码")
    }

    fun startMain() {
        jumpTo(MainActivity::class.java)
    }
     /**
      * Same target as startMain(), except IS_SHOW_AD is set to true. Whatever MainActivity does
      * with that flag is decided on the receiving side.
      */
     fun startIsShowAdMain() {
        val bundler=getBundler()
        bundler.putBoolean(MainActivity.IS_SHOW_AD,true)
        jumpTo(MainActivity::class.java,bundler)
    }

    /**
     * Puts money under MoneyFROM and type under TYPEFROM in a bundle for MainActivity. No range
     * check is made on either value, so for example type 2 and money 0.0 are forwarded unchanged.
     */
    fun startMain(type:Int,money:Double){
        val bundler=getBundler()
        bundler.putDouble(MainActivity.MoneyFROM,money)
        bundler.putInt(MainActivity.TYPEFROM,type)
        jumpTo(MainActivity::class.java,bundler)
    }

    fun startLogin() {
        jumpTo(LoginActivity::class.java)
    }

    /**
     * The UserInfo may be null, and putSerializable then stores null under MUSERINFOM. The request
     * code is forwarded to jumpToFoResulBU so the caller can pick out the edited result it gets
     * back.
     */
    fun startChangerInfom(mUserInfo: UserInfo?, requestCode: Int) {
        val bundler=getBundler()
        bundler.putSerializable(ChangerHearActivity.MUSERINFOM,mUserInfo)
        jumpToFoResulBU(ChangerHearActivity::class.java,bundler,"个人信息",requestCode)
    }

    fun startsafety() {
        jumpTo(SafetyActivity::class.java,"账号安全")
    }
    /**
     * Lets the caller choose the string shown for SafetyActivity. The no-argument overload above
     * always passes the fixed account-security label.
     */
    fun startsafety(title:String) {
        jumpTo(SafetyActivity::class.java,title)
    }
    fun startBankList() {
        jumpTo(BankListActivity::class.java,"我的银行卡")
    }

    fun startAddBankUser() {
        jumpTo(BankAddActivity::class.java,"添加银行卡")
    }

    fun startChangePhone() {
        jumpTo(ChangerPhoneActivity::class.java,"修改手机号")
    }

    fun startAddAddress() {
        jumpTo(AddressAddActivity::class.java,"新建上门地址")
    }

    /**
     * Opens the same screen as startAddAddress() but with an existing AddressListVo under
     * ADDRESS_INFOM. The receiving screen can then prefill the form from it, yet the fixed label
     * is the same as for a new address.
     */
    fun startAddAddress(infom: AddressListVo) {
        val bundler=getBundler()
        bundler.putSerializable(AddressAddActivity.ADDRESS_INFOM,infom)
        jumpTo(AddressAddActivity::class.java,bundler,"新建上门地址")
    }
    /**
     * Browse mode: TYPE is set to No_TYPE and the screen is opened with jumpTo, so no result is
     * expected. Compare the two overloads below, which switch to SelectTYPE and launch for a
     * result.
     */
    fun startAddressManage(){
            val bundler=getBundler()
            bundler.putString(AddressManageActivity.TYPE,AddressManageActivity.No_TYPE)
            jumpTo(AddressManageActivity::class.java,bundler,"上门地址")

    }

    /**
     * Selection mode: TYPE is SelectTYPE and the launch goes through jumpToFoResulBU with the
     * given code, so the chosen address comes back to the caller.
     */
    fun startAddressManage(requestCode: Int) {
        val bundler=getBundler()
        bundler.putString(AddressManageActivity.TYPE,AddressManageActivity.SelectTYPE)
        jumpToFoResulBU(AddressManageActivity::class.java,bundler,"上门地址",requestCode)
    }


    /**
     * Same selection launch as the overload above, plus the currently chosen address under
     * AddressInfom. A null data is stored as a null value rather than being skipped.
     */
    fun startAddressManage(data: AddressListVo?, requestCode: Int) {
        val bundler=getBundler()
        bundler.putString(AddressManageActivity.TYPE,AddressManageActivity.SelectTYPE)
        bundler.putSerializable(AddressManageActivity.AddressInfom,data)
        jumpToFoResulBU(AddressManageActivity::class.java,bundler,"上门地址",requestCode)
    }

    /**
     * Launches BaiduMapActivity for a result with no extras at all. The map screen receives only
     * the label, and the caller matches its reply by toBaiduCode.
     */
    fun startBaidu(toBaiduCode: Int) {
        jumpToFoResulBU(BaiduMapActivity::class.java,"选择收货地址",toBaiduCode)
    }
    /**
     * Fills all three WebTokenViewActivity keys: the URL, the ISNetWithId flag and the id. The
     * shorter overload below sets only URLPath, so ISNetWithId and ID are absent there.
     */
    fun startWebView(url: String,isWithId:Boolean,id:String,title:String) {
        val bundler=getBundler()
        bundler.putString(WebTokenViewActivity.URLPath,url)
        bundler.putBoolean(WebTokenViewActivity.ISNetWithId,isWithId)
        bundler.putString(WebTokenViewActivity.ID,id)
        jumpTo(WebTokenViewActivity::class.java,bundler,title)
    }
    fun startWebView(url: String,title:String) {
        val bundler=getBundler()
        bundler.putString(WebTokenViewActivity.URLPath,url)
        jumpTo(WebTokenViewActivity::class.java,bundler,title)
    }
    /**
     * Uses WebViewActivity and its own URLPath constant rather than WebTokenViewActivity's. Choose
     * this method or startWebView by which of the two screens should load the page.
     */
    fun startNoNetWebView(url: String,title:String) {
        val bundler=getBundler()
        bundler.putString(WebViewActivity.URLPath,url)
        jumpTo(WebViewActivity::class.java,bundler,title)
    }

    /**
     * rId is stored under CREDITCODE, not under a key named after it. The uuid and verification
     * code go under UUID and VCODE for CompanyTwoActivity.
     */
    fun startCompanyRTwo(rId: String, mUuid: String, code: String) {
        val bundler=getBundler()
        bundler.putString(CompanyTwoActivity.CREDITCODE,rId)
        bundler.putString(CompanyTwoActivity.UUID,mUuid)
        bundler.putString(CompanyTwoActivity.VCODE,code)
        jumpTo(CompanyTwoActivity::class.java,bundler,"企业认证")
    }

    fun startComPany() {
        jumpTo(CompanyActivity::class.java,"企业认证")
    }

    /**
     * typeNo goes under TYPE and id goes under REUSULT; the spelling matches the constant in
     * CompanyReusltActivity. Both overloads pass the same fixed label.
     */
    fun startCompanyThree(typeNo: String, id: Int) {
        val bundler=getBundler()
        bundler.putString(CompanyReusltActivity.TYPE,typeNo)
        bundler.putInt(CompanyReusltActivity.REUSULT,id)
        jumpTo(CompanyReusltActivity::class.java,bundler,"提交成功")
    }
    /**
     * Identical to the two-argument overload except that the error text is added under REASON.
     * When the shorter overload is used, REASON is absent from the bundle.
     */
    fun startCompanyThree(typeNo: String, id: Int,error:String) {
        val bundler=getBundler()
        bundler.putString(CompanyReusltActivity.TYPE,typeNo)
        bundler.putInt(CompanyReusltActivity.REUSULT,id)
        bundler.putString(CompanyReusltActivity.REASON,error)
        jumpTo(CompanyReusltActivity::class.java,bundler,"提交成功")
    }

    fun startSignDetail() {
        jumpTo(SignDaoDetailActivity::class.java,"乐豆明细")
    }

    fun startFundDetail() {
        jumpTo(FundDetailActivity::class.java,"乐币明细")
    }

    /**
     * Passes an empty string as the label, so any heading for ForumNewDetailActivity has to come
     * from the screen itself.
     */
    fun startForumDetail(blogId: String) {
        val bundler=getBundler()
        bundler.putString(ForumNewDetailActivity.MForumId,blogId)
        jumpTo(ForumNewDetailActivity::class.java,bundler,"")
    }
    /**
     * The extra Int goes under ForumNewDetailActivity.Type. Otherwise this matches the
     * single-argument overload.
     */
    fun startForumDetail(blogId: String,id:Int) {
        // Builds the same bundle as the single-argument overload, then adds the Int under Type
        // before launching with an empty label.
        val bundler=getBundler()
        bundler.putString(ForumNewDetailActivity.MForumId,blogId)
        bundler.putInt(ForumNewDetailActivity.Type,id)
        jumpTo(ForumNewDetailActivity::class.java,bundler,"")
    }

    fun startAddCompanyBank() {
        jumpTo(BankCompanyActivity::class.java,"绑定银行卡")
    }

    fun startFundDeatil() {
        jumpTo(FundResultActivity::class.java,"提交成功")
    }

    /**
     * Starts the same FastRecycleActivity as startFastRecycler below, but through the jumpTo
     * overload that takes no string.
     */
    fun startSubscribe(){
        jumpTo(FastRecycleActivity::class.java)
    }

    /**
     * The three startOrderInfom variants all store postion under F_Valuation_Buy. They differ only
     * in the payload key: F_Valuation_Data here, F_List_Data for an OrderListsX, and the SCAN_*
     * keys for a scan.
     */
    fun startOrderInfom(data: ValueResultVo, postion: Int) {
        val bundler=getBundler()
        bundler.putInt(OrderCreateActivity.F_Valuation_Buy,postion)
        bundler.putSerializable(OrderCreateActivity.F_Valuation_Data,data)
        jumpTo(OrderCreateActivity::class.java,bundler,"填写预约")
    }

    /**
     * Takes an order list item instead of a valuation result. The item is stored under
     * F_List_Data, so OrderCreateActivity receives a different key set than from the ValueResultVo
     * overload.
     */
    fun startOrderInfom(data: OrderListsX, postion: Int) {
        val bundler=getBundler()
        bundler.putInt(OrderCreateActivity.F_Valuation_Buy,postion)
        bundler.putSerializable(OrderCreateActivity.F_List_Data,data)
        jumpTo(OrderCreateActivity::class.java,bundler,"填写预约")
    }


    /**
     * Used when the order starts from a scan. Instead of one Serializable object, it passes the
     * item id, the worker id and the coordinates as separate primitive and String extras.
     */
    fun startOrderInfomScan(itemId: String, lat: Double,
                            lng: Double, workerId: String, postion: Int) {
        val bundler=getBundler()
        bundler.putInt(OrderCreateActivity.F_Valuation_Buy,postion)
        bundler.putString(OrderCreateActivity.SCAN_ITEM_ID,itemId)
        bundler.putDouble(OrderCreateActivity.SCAN_LAT,lat)
        bundler.putDouble(OrderCreateActivity.SCAN_LNG,lng)
        bundler.putString(OrderCreateActivity.SCAN_WORKER_ID,workerId)
        jumpTo(OrderCreateActivity::class.java,bundler,"填写预约")
    }

    /**
     * The image list is copied into a java.util.ArrayList so that it can go through
     * putSerializable whatever List implementation the caller holds. A null list stores null under
     * listType. netNo is stored under the `type` key, and postion chooses the starting image.
     */
    fun startImagesLooks(mSelectImages: List<String>?, postion: Int,netNo:String) {
        val bundler=getBundler()
        bundler.putInt(ImagerLookActivity.postion,postion)
        bundler.putString(ImagerLookActivity.type,netNo)
        bundler.putSerializable(ImagerLookActivity.listType,mSelectImages?.let { ArrayList(it) })
        jumpTo(ImagerLookActivity::class.java,bundler,"图片查看")
    }

    /**
     * The Int flag becomes a Boolean: only the value 1 gives IS_WELFARE = true. For example, 0 and
     * 2 both give false.
     */
    fun startSubmitResult(isWelface: Int) {
        val bundler=getBundler()
        bundler.putBoolean(OrderResultActivity.IS_WELFARE,isWelface==1)
        jumpTo(OrderResultActivity::class.java,bundler,"提交成功")
    }

    fun startOrderLists() {
        jumpTo(OrderListsActivity::class.java,"我的订单")
    }

    /**
     * The two startShopCreate overloads build the same three extras and differ only in the detail
     * type stored under ShopDetail. A null detail is stored as null.
     */
    fun startShopCreate(mGoodDetail: ShopDetailVo?, mNumber: Int, type: String) {
        val bundler=getBundler()
        bundler.putSerializable(ShopCreateActivity.ShopDetail,mGoodDetail)
        bundler.putInt(ShopCreateActivity.ShopNumber,mNumber)
        bundler.putString(ShopCreateActivity.TYPE,type)
        jumpTo(ShopCreateActivity::class.java,bundler,"填写订单")
    }

    fun startShopCreate(mGoodDetail: ShopDetailInfomVo?, mNumber: Int, type: String) {
        val bundler=getBundler()
        bundler.putSerializable(ShopCreateActivity.ShopDetail,mGoodDetail)
        bundler.putInt(ShopCreateActivity.ShopNumber,mNumber)
        bundler.putString(ShopCreateActivity.TYPE,type)
        jumpTo(ShopCreateActivity::class.java,bundler,"填写订单")
    }

    fun startShopOrderInfom(id: String?) {
        val bundler=getBundler()
        bundler.putString(ShopOrderDetailActivity.orderId,id)
        jumpTo(ShopOrderDetailActivity::class.java,bundler,"订单详情")
    }

    fun startRecycle() {
        jumpTo(RecycleTypeActivity::class.java,"回收分类")
    }

    /**
     * Like startRecycle() but preselects a category by putting id under SELECTID. The no-argument
     * version leaves that key unset.
     */
    fun startRecycle(id:String) {
        val bundler=getBundler()
        bundler.putString(RecycleTypeActivity.SELECTID,id)
        jumpTo(RecycleTypeActivity::class.java,bundler,"回收分类")
    }

    fun startFastRecycler() {
        jumpTo(FastRecycleActivity::class.java, "填写预约")
    }

    fun startRecyclerBox() {
        jumpTo(RecycleBoxActivity::class.java)
    }

    fun startLogistice(mOrderId: String) {
        val bundler=getBundler()
        bundler.putString(LogisticsPregressActivity.ShopId,mOrderId)
        jumpTo(LogisticsPregressActivity::class.java,bundler,"物流显示")
    }

    /**
     * Stores the worker object, the address coordinates string and the time for
     * BaiDuWorkInfomActivity. Both Strings may be null and are stored as given.
     */
    fun startBaiDuWorkInfom(time: String?, mAddressLngLat: String?, mWorkeInfo: WorkerInfo) {
        val bundler=getBundler()
        bundler.putSerializable(BaiDuWorkInfomActivity.WorkInfom,mWorkeInfo)
        bundler.putString(BaiDuWorkInfomActivity.LngLat,mAddressLngLat)
        bundler.putString(BaiDuWorkInfomActivity.TIME,time)
        jumpTo(BaiDuWorkInfomActivity::class.java,bundler,"查看地图")
    }

    /**
     * The label passed to jumpTo is the caller's mpName rather than a fixed string, so each
     * product screen can show its own name.
     */
    fun startShopDetail(id: String, mpName: String) {
        val bundler=getBundler()
        bundler.putString(ShopDetailActivity.SHOP_ID,id)
        jumpTo(ShopDetailActivity::class.java,bundler,mpName)
    }

    fun startRefundProgress(id: String) {
        val bundler=getBundler()
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }

    /**
     * Same as startRefundProgress, with ISREFUNDTRIAL set to true. Without this method the key is
     * simply absent.
     */
    fun startRefundTrailProgress(id: String) {
        val bundler=getBundler()
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        bundler.putBoolean(RefundPregressActivity.ISREFUNDTRIAL,true)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }

    /**
     * Puts the order id under MOrder_Id, the same key the other refund launches use for
     * RefundPregressActivity.
     */
    fun startBigRefundProgress(id: String) {
        val bundler=getBundler()
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }

    /**
     * Collects what the rating screen needs in one bundle: the order id, the worker's picture,
     * rating, name and the WorkerNeed flag. The rating is a Float under WORKERROAT.
     */
    fun startEva(mOrderId: String?, hear: String?, roat: Float, name: String?, isNeed: Boolean) {
        val bundler=getBundler()
        bundler.putString(OrderEvaActivity.OrderId,mOrderId)
        bundler.putString(OrderEvaActivity.WORKERHEAR,hear)
        bundler.putFloat(OrderEvaActivity.WORKERROAT,roat)
        bundler.putString(OrderEvaActivity.WORKERNAME,name)
        bundler.putBoolean(OrderEvaActivity.WorkerNeed,isNeed)
        jumpTo(OrderEvaActivity::class.java,bundler,"评价")
    }

    /**
     * index goes under EVA and is forwarded unchanged to OrderEvaluateHomeActivity.
     */
    fun startEvaHome(index: Int) {
        val bundler=getBundler()
        bundler.putInt(OrderEvaluateHomeActivity.EVA,index)
        jumpTo(OrderEvaluateHomeActivity::class.java,bundler,"评论中心")
    }

    /**
     * Stores type, hot and hotId under TYPE, HOT_CONTENT and Hot_Id for ForumSendActivity.
     */
    fun startSendForum(type: String, hot: String, hotId: String) {
        val bundler=getBundler()
        bundler.putString(ForumSendActivity.TYPE,type)
        bundler.putString(ForumSendActivity.HOT_CONTENT,hot)
        bundler.putString(ForumSendActivity.Hot_Id,hotId)
        jumpTo(ForumSendActivity::class.java,bundler,"发布帖子")
    }

    fun startTopForumHot(topicId: String) {
        val bundler=getBundler()
        bundler.putString(TopicForumActivity.Topice_ID,topicId)
        jumpTo(TopicForumActivity::class.java,bundler,"")
    }

    /**
     * mMap must not be null, because `!!` throws NullPointerException before anything is launched.
     * Each value is read using the same constant that serves as the bundle key, so a missing map
     * entry becomes a null extra. threeType is not read by this overload.
     */
    fun startBindPhone(mMap: HashMap<String, String>?,threeType:String) {
        val bundler=getBundler()
        bundler.putString(LoginBindPhoneActivity.appId, mMap!!.get(LoginBindPhoneActivity.appId))
        bundler.putString(LoginBindPhoneActivity.unionid,mMap.get(LoginBindPhoneActivity.unionid))
        bundler.putString(LoginBindPhoneActivity.type,mMap.get(LoginBindPhoneActivity.type))
        bundler.putString(LoginBindPhoneActivity.name,mMap.get(LoginBindPhoneActivity.name))
        bundler.putString(LoginBindPhoneActivity.openId,mMap.get(LoginBindPhoneActivity.openId))
        jumpTo(LoginBindPhoneActivity::class.java,bundler,"绑定手机号")

    }

    /**
     * Explicit-argument version of the map overload. It fills the same five keys and also puts the
     * picture URL under mHearImgerParameter.
     */
    fun startBindPhone(threaType: String, appid: String, unionid: String, name: String, opnid: String, mHearImg: String) {
        val bundler=getBundler()
        bundler.putString(LoginBindPhoneActivity.appId, appid)
        bundler.putString(LoginBindPhoneActivity.unionid,unionid)
        bundler.putString(LoginBindPhoneActivity.type,threaType)
        bundler.putString(LoginBindPhoneActivity.name,name)
        bundler.putString(LoginBindPhoneActivity.openId,opnid)
        bundler.putString(LoginBindPhoneActivity.mHearImgerParameter,mHearImg)
        jumpTo(LoginBindPhoneActivity::class.java,bundler,"绑定手机号")
    }
    /**
     * Uses ALIPAY_APPID and ALIPAY_CODEID instead of appId, unionid, name and openId. A screen
     * opened through this overload therefore sees a different key set from the other two.
     */
    fun startBindPhone(threaType: String, appid: String,code:String,hear:String) {
        val bundler=getBundler()
        bundler.putString(LoginBindPhoneActivity.ALIPAY_APPID, appid)
        bundler.putString(LoginBindPhoneActivity.type,threaType)
        bundler.putString(LoginBindPhoneActivity.ALIPAY_CODEID,code)
        bundler.putString(LoginBindPhoneActivity.mHearImgerParameter,hear)
        jumpTo(LoginBindPhoneActivity::class.java,bundler,"绑定手机号")
    }

    fun startMsgDetail(id: String) {
        val bundler=getBundler()
        bundler.putString(MsgDetailActivity.Msg_id,id)
        jumpTo(MsgDetailActivity::class.java,bundler,"消息详情")
    }

    fun startOrderDetail(mOrderId: String) {
        val bundler=getBundler()
        bundler.putString(OrderRccDetailActivity.OrderDetailID,mOrderId)
        jumpTo(OrderRccDetailActivity::class.java,bundler,"订单详情")
    }

    fun startFunWithDraw() {
        jumpTo(FundWithDrawListActivity::class.java,"提现记录")
    }

    fun startFund() {
        jumpTo(FundActivity::class.java,"我的乐币")
    }

    /**
     * Launches ForumHotSelectActivity for a result without extras. The caller matches the chosen
     * topic by mHotSelectRequestCode.
     */
    fun startForumHotTitle(mHotSelectRequestCode: Int) {
        jumpToFoResulBU(ForumHotSelectActivity::class.java,"选择话题",mHotSelectRequestCode)
    }

    fun startFundWithDrawDetail(fundWithDrawVoX: FundWithDrawVoX) {
        val bundler=getBundler()
        bundler.putSerializable(FundWithDrawDetailActivity.DATA,fundWithDrawVoX)
        jumpTo(FundWithDrawDetailActivity::class.java,bundler,"详情")
    }

    fun startMsg() {
        jumpTo(MsgActivity::class.java)
    }

    fun startSignDao() {
        jumpTo(SignDaoActivity::class.java,"签到领乐豆")
    }

    fun startWater(id: String) {
        val bundler=getBundler()
        bundler.putString(WaterActivity.SearchParamt,id)
        jumpTo(WaterActivity::class.java,bundler,"商品列表")
    }

    /**
     * Builds exactly the same bundle and target as startMsgDetail. Either method opens
     * MsgDetailActivity with the id under Msg_id.
     */
    fun startMsgInfom(id: String) {
        val bundler=getBundler()
        bundler.putString(MsgDetailActivity.Msg_id,id)
        jumpTo(MsgDetailActivity::class.java,bundler,"消息详情")
    }

    /**
     * version is forwarded as an Int beside the order id. A null order id is stored as null.
     */
    fun startOrderHistory(mOrderId: String?,version:Int) {
        val bundler=getBundler()
        bundler.putString(OrderHistoryActivity.orderId,mOrderId)
        bundler.putInt(OrderHistoryActivity.version,version)
        jumpTo(OrderHistoryActivity::class.java,bundler,"原始订单")
    }

    /**
     * startSecond and startZxing both launch SecondActivity for a result with no bundle. The Int
     * given is passed as the only extra argument to jumpToFoResulBU.
     */
    fun startSecond(index: Int) {
        jumpToFoResulBU(SecondActivity::class.java,index)
    }

    fun starShopHome() {
        jumpTo(WaterShopActivity::class.java)
    }

    fun startForumHome() {
        jumpTo(ForumHomeActivity::class.java)
    }

    /**
     * The parameter is named `it`, but it is an ordinary nullable argument stored under
     * COMPANYINFOM.
     */
    fun startCompanyFour(it: CompanyReusltVo?) {
        val bundler=getBundler()
        bundler.putSerializable(CompanyFourActivity.COMPANYINFOM,it)
        jumpTo(CompanyFourActivity::class.java,bundler,"企业信息")
    }

    fun startAsk() {
        jumpTo(AskActivity::class.java,"我的邀请")
    }

    fun startWaterVote() {
        jumpTo(CouponWaterListActivity::class.java,"电子水票使用记录")
    }

    fun startCouponVote() {
        jumpTo(CouponVoteListActivity::class.java,"优惠劵使用记录")
    }

    fun startMyCoupon() {
        jumpTo(CouponListActivity::class.java,"我的卡劵")
    }

    /**
     * data is cast to Serializable. This cast throws ClassCastException if the runtime list class
     * is not Serializable. money goes under SELECT_WATER_MOENY as a Double.
     */
    fun startMyWaterCoupon(requestCode: Int, money: Double, data: List<String>) {
        val bundler=getBundler()
        bundler.putSerializable(SelectWaterCouponActivity.SELECTWATERLIST,data as Serializable)
        bundler.putDouble(SelectWaterCouponActivity.SELECT_WATER_MOENY,money)
        jumpToFoResulBU(SelectWaterCouponActivity::class.java,bundler,"选择电子水票",requestCode)
    }

    /**
     * Coupon selection for a single product: the quantity, the shop id and the coupon already
     * chosen, which may be null. The overload below sends a whole cart list instead.
     */
    fun startSelectCouponList(requestCode: Int, mShopId: String?, mNumber: Int, mSelectItemCoupon: CouponVoX?) {
        val bundler=getBundler()
        bundler.putInt(SelectCouponActivity.NUMBER,mNumber)
        bundler.putString(SelectCouponActivity.SHOPID,mShopId)
        bundler.putSerializable(SelectCouponActivity.SELECTITEM,mSelectItemCoupon)
        jumpToFoResulBU(SelectCouponActivity::class.java,bundler,"选择优惠券",requestCode)
    }

    /**
     * mArray is nullable, but `as Serializable` is a non-null cast, so passing null throws before
     * anything is launched. The same holds for startSelectBigCouponList and startShopBoxCreate.
     */
    fun startSelectCouponList(requestCode: Int, mArray: List<ShopBoxItem>?, mSelectItemCoupon: CouponVoX?) {
        val bundler=getBundler()
        bundler.putSerializable(SelectCouponActivity.GOODLISTS,mArray as Serializable)
        bundler.putSerializable(SelectCouponActivity.SELECTITEM,mSelectItemCoupon)
        jumpToFoResulBU(SelectCouponActivity::class.java,bundler,"选择优惠券",requestCode)
    }

    fun startSelectBigCouponList(requestCode: Int, mArray: List<BigCreateListVo>?, mSelectItemCoupon: CouponVoX?) {
        val bundler=getBundler()
        bundler.putSerializable(SelectBigCouponActivity.GOODLISTS,mArray as Serializable)
        bundler.putSerializable(SelectBigCouponActivity.SELECTITEM,mSelectItemCoupon)
        jumpToFoResulBU(SelectBigCouponActivity::class.java,bundler,"选择优惠券",requestCode)
    }

    fun startCouponMore() {
        jumpTo(CollarCentreActivity::class.java,"领劵中心")
    }

    fun startShopBoxCreate(mNoListData: List<ShopBoxItem>?) {
        val bundler=getBundler()
        bundler.putSerializable(ShopBoxCreateOrderActivity.ShopBoxList,mNoListData as Serializable)
        jumpTo(ShopBoxCreateOrderActivity::class.java,bundler,"填写订单")
    }

    fun startBox() {
        jumpTo(ShoppingBoxActivity::class.java,"购物筐")
    }

    /**
     * Sends the list and two flags. isfromCar goes under FromCat and ifHome under ISHOME, so the
     * argument order and the key names do not line up.
     */
    fun startBigCreateOrder(data: List<BigCreateListVo>, isfromCar: Boolean, ifHome: Boolean) {
        val bundler=getBundler()
        bundler.putSerializable(BigCreateOrderActivity.DATA,data as Serializable)
        bundler.putBoolean(BigCreateOrderActivity.ISHOME,ifHome)
        bundler.putBoolean(BigCreateOrderActivity.FromCat,isfromCar)
        jumpTo(BigCreateOrderActivity::class.java,bundler,"填写预约")
    }

    fun startHomeMarking() {
        jumpTo(HomeMakingActivity::class.java,"家政首页")
    }

    fun startBigSelectType(id: String) {
        val bundler=getBundler()
        bundler.putString(BigSelectTypeActivity.ID,id)
        jumpTo(BigSelectTypeActivity::class.java,bundler,"类型选择")
    }

    fun startMyShopLists() {
        jumpTo(ShopListsActivity::class.java,"商城订单")
    }

    fun startBigOrderMenu(id: String) {
        val bundler=getBundler()
        bundler.putString(BigOrderMenuActivity.ID,id)
        jumpTo(BigOrderMenuActivity::class.java,bundler,"订单列表")
    }

    /**
     * Builds a fresh Bundle directly rather than through getBundler. Whatever getBundler adds is
     * therefore not part of this bundle. cartName and waring go under liftContent and liftWaring.
     */
    fun startBigValuation(data: BigCreateListVo, cartName: String, waring: String) {
        val bundle=Bundle()
        bundle.putSerializable(ValuationBigActivity.DATA,data)
        bundle.putString(ValuationBigActivity.liftContent,cartName)
        bundle.putString(ValuationBigActivity.liftWaring,waring)
        jumpTo(ValuationBigActivity::class.java,bundle,"费用评估")
    }

    /**
     * mName must not be null: the `!!` on the label throws NullPointerException. mId may be null
     * and is stored as null under ID.
     */
    fun startSelectTypeServiceAttr(mName: String?,mId:String?,isFinish:Boolean) {
        val bundler=getBundler()
        bundler.putString(BigSelectAttrActivity.ID,mId)
        bundler.putBoolean(BigSelectAttrActivity.ISFINISH,isFinish)
        jumpTo(BigSelectAttrActivity::class.java,bundler,mName!!)
    }

    /**
     * The caller's name is passed as the label for GmBigBoxActivity, and the first argument goes
     * under ID.
     */
    fun startGmBigBox(big: String,name: String) {
        val bundler=getBundler()
        bundler.putString(GmBigBoxActivity.ID,big)
        jumpTo(GmBigBoxActivity::class.java,bundler,name)
    }

    fun startRechargeMoney() {
        jumpTo(RechargeMoneyActivity::class.java,"充值缴费")
    }

    fun startRechargeMoneyNote() {
        jumpTo(RechargeMoneyNoteActivity::class.java,"充值记录")

    }

    fun startBigOrderDetail(id: String?) {
        val bundler=getBundler()
        bundler.putString(BigOrderDetailActivity.ID,id)
        jumpTo(BigOrderDetailActivity::class.java,bundler,"订单详情")
    }

    fun startCustomerServiceList() {
        jumpTo(CustomerServiceListActivity::class.java,"售后列表")
    }

    /**
     * Fills six AskCustomerServiceActivity keys. This overload accepts a null oritemId, while
     * startCustomerService further down requires it to be non-null; otherwise the key set is the
     * same.
     */
    fun startAskCusSer(name: String, pic: String, attr: String?, isUpdate: Boolean, id: String,oritemId:String?) {
        val bundler=getBundler()
        bundler.putString(AskCustomerServiceActivity.GOOD_NAME,name)
        bundler.putString(AskCustomerServiceActivity.GOOD_PIC,pic)
        bundler.putString(AskCustomerServiceActivity.GOOD_ATTR,attr)
        bundler.putBoolean(AskCustomerServiceActivity.IS_UPDATE,isUpdate)
        bundler.putString(AskCustomerServiceActivity.ORDER_ID,id)
        bundler.putString(AskCustomerServiceActivity.MORITEM_ID,oritemId)
        jumpTo(AskCustomerServiceActivity::class.java,bundler,"申请售后")
    }

    fun startHomeMarkingList(id: String) {
        val bundler=getBundler()
        bundler.putString(HomeMakingListActivity.ID,id)
        jumpTo(HomeMakingListActivity::class.java,bundler,"列表")
    }

    fun startHomeMarkingDetail(id: String) {
        val bundler=getBundler()
        bundler.putString(HomeMarkingDetailActivity.ID,id)
        jumpTo(HomeMarkingDetailActivity::class.java,bundler,"详情")
    }

    fun startRechargemoneyDetail(id: String?) {
        val bundler=getBundler()
        bundler.putString(RechargeMoneyDetailActivity.ORDERID,id)
        jumpTo(RechargeMoneyDetailActivity::class.java,bundler,"充值详情")
    }

    /**
     * Same target, keys and label as startAskCusSer, with only the order of the put calls changed.
     * That order has no effect on the bundle.
     */
    fun startCustomerService(name: String, pic: String, attr: String?, isUpdate: Boolean, id: String,oritemId:String) {
        val bundler=getBundler()
        bundler.putString(AskCustomerServiceActivity.GOOD_NAME,name)
        bundler.putString(AskCustomerServiceActivity.GOOD_ATTR,attr)
        bundler.putString(AskCustomerServiceActivity.GOOD_PIC,pic)
        bundler.putBoolean(AskCustomerServiceActivity.IS_UPDATE,isUpdate)
        bundler.putString(AskCustomerServiceActivity.ORDER_ID,id)
        bundler.putString(AskCustomerServiceActivity.MORITEM_ID,oritemId)
        jumpTo(AskCustomerServiceActivity::class.java,bundler,"申请售后")

    }

    fun startCustomerServiceDetail(id: String) {
        val bundler=getBundler()
        bundler.putString(CustomerServiceDetailActivity.ID,id)
        jumpTo(CustomerServiceDetailActivity::class.java,bundler,"售后详情")
    }

    /**
     * Opens CustomerPregressActivity with the id under ShopId. It shares the after-sale-detail
     * label used by startCustomerServiceDetail, which opens a different screen.
     */
    fun startCustomerListService(id: String) {
        val bundler=getBundler()
        bundler.putString(CustomerPregressActivity.ShopId,id)
        jumpTo(CustomerPregressActivity::class.java,bundler,"售后详情")
    }

    fun startShopBox() {
        jumpTo(ShoppingBoxActivity::class.java,"购物筐")
    }

    fun toSelectCammer() {

    }

    fun startNewCompany(mCompanyReusltVo: CompanyReusltVo) {
        val bundler=getBundler()
        bundler.putSerializable(CompanyNewActivity.STATUS,mCompanyReusltVo)
        jumpTo(CompanyNewActivity::class.java,bundler,"企业认证")
    }

    fun startValuationData(it: ValueResultVo) {
        val bundler=getBundler()
        bundler.putSerializable(ValuationActivity.DATA,it)
        jumpTo(ValuationActivity::class.java,bundler,"评估")
    }

    /**
     * subUser is stored under Sub as an Int for CompanyOrderListsActivity.
     */
    fun startCompanyOrderLists(subUser: Int) {
        val bundler=getBundler()
        bundler.putInt(CompanyOrderListsActivity.Sub,subUser)
        jumpTo(CompanyOrderListsActivity::class.java,bundler,"企业订单")
    }

    /**
     * Latitude and longitude are passed as two separate Doubles under LAT and LNG rather than as
     * one string.
     */
    fun startSpreadMap(latitude: Double, longitude: Double) {
        val bundler=getBundler()
        bundler.putDouble(SpreadMapActivity.LAT,latitude)
        bundler.putDouble(SpreadMapActivity.LNG,longitude)
        jumpTo(SpreadMapActivity::class.java,bundler,"运营地图")
    }

    /**
     * SELECT_DATA is put only when the list is non-null and non-empty. With null or an empty list
     * the key is absent, yet the screen is still launched for a result.
     */
    fun startSelectCompanyAddress(requestCode: Int, data: List<AddressListVo>?) {
        val bundler=getBundler()
        data?.let {
            if(it.isNotEmpty()){
                bundler.putSerializable(CompanyAddressActivity.SELECT_DATA,it as Serializable)
            }
        }

        jumpToFoResulBU(CompanyAddressActivity::class.java,bundler,"企业认证地址",requestCode)
    }

    fun startZxing(sweepResult: Int) {
        jumpToFoResulBU(SecondActivity::class.java,sweepResult)
    }

    /**
     * A null id is stored under ID, and PropertySweepActivity is started without asking for a
     * result.
     */
    fun startPropertyMoney(id: String?) {
        val bundler=getBundler()
        bundler.putString(PropertySweepActivity.ID,id)
        jumpTo(PropertySweepActivity::class.java,bundler,"扫描支付")

    }

    fun startApplyWorkerResult() {
        jumpTo(ApplyWorkerResultActivity::class.java,"申请信息")
    }

}
