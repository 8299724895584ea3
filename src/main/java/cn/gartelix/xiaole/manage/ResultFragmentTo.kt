/*
 * Collects the app's screen navigation in one class. Each method that carries data writes it into
 * a Bundle under key constants declared on the target activity, then passes the activity class,
 * the bundle and a label string to an inherited jumpTo overload. Screens that need no inputs use
 * the one- or two-argument jumpTo forms. The scanner launches go through jumpToFoResulBU with an
 * int code instead. The FragmentActivity given to the constructor is forwarded to
 * StartFragmentManger, which supplies jumpTo, jumpToFoResulBU and the bundler property used
 * throughout.
 */
package cn.gartelix.xiaole.manage

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.WebTokenViewActivity
import cn.gartelix.xiaole.ui.baidu.BaiDuWorkInfomActivity
import cn.gartelix.xiaole.ui.baidu.SpreadMapActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMakingListActivity
import cn.gartelix.xiaole.ui.bigRecycler.homeMarking.HomeMarkingDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.AskCustomerServiceActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.BigOrderMenuActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceDetailActivity
import cn.gartelix.xiaole.ui.bigRecycler.ordermenu.CustomerServiceListActivity
import cn.gartelix.xiaole.ui.coupon.CollarCentreActivity
import cn.gartelix.xiaole.ui.coupon.CouponListActivity
import cn.gartelix.xiaole.ui.forum.ForumHomeActivity
import cn.gartelix.xiaole.ui.forum.ForumNewDetailActivity
import cn.gartelix.xiaole.ui.forum.ForumSendActivity
import cn.gartelix.xiaole.ui.forum.MyNewForumActivity
import cn.gartelix.xiaole.ui.forum.TopicForumActivity
import cn.gartelix.xiaole.ui.home.ApplyWorkerActivity
import cn.gartelix.xiaole.ui.home.FundActivity
import cn.gartelix.xiaole.ui.home.FundDetailActivity
import cn.gartelix.xiaole.ui.home.ReSelectLocationActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyDetailActivity
import cn.gartelix.xiaole.ui.home.RechargeMoneyNoteActivity
import cn.gartelix.xiaole.ui.home.RecycleBoxActivity
import cn.gartelix.xiaole.ui.home.RecycleTypeActivity
import cn.gartelix.xiaole.ui.home.SignDaoActivity
import cn.gartelix.xiaole.ui.home.SubscribeActivity
import cn.gartelix.xiaole.ui.home.TypeSelectActivity
import cn.gartelix.xiaole.ui.home.WaterActivity
import cn.gartelix.xiaole.ui.home.WaterShopActivity
import cn.gartelix.xiaole.ui.home.fast.FastRecycleActivity
import cn.gartelix.xiaole.ui.login.LoginActivity
import cn.gartelix.xiaole.ui.me.AboutActivity
import cn.gartelix.xiaole.ui.me.AskActivity
import cn.gartelix.xiaole.ui.me.FeekBackActivity
import cn.gartelix.xiaole.ui.me.HelpActivity
import cn.gartelix.xiaole.ui.me.MsgActivity
import cn.gartelix.xiaole.ui.me.MsgDetailActivity
import cn.gartelix.xiaole.ui.me.PropertySweepActivity
import cn.gartelix.xiaole.ui.me.SettingActivity
import cn.gartelix.xiaole.ui.order.OrderCreateActivity
import cn.gartelix.xiaole.ui.order.OrderEvaActivity
import cn.gartelix.xiaole.ui.order.OrderEvaluateHomeActivity
import cn.gartelix.xiaole.ui.order.OrderListsActivity
import cn.gartelix.xiaole.ui.order.OrderRccDetailActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectAttrActivity
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectTypeActivity
import cn.gartelix.xiaole.ui.recyclingBasket.ValuationBigActivity
import cn.gartelix.xiaole.ui.shop.RefundPregressActivity
import cn.gartelix.xiaole.ui.shop.ShopDetailActivity
import cn.gartelix.xiaole.ui.shop.ShopListsActivity
import cn.gartelix.xiaole.ui.shop.ShopOrderDetailActivity
import cn.gartelix.xiaole.ui.shop.ShoppingBoxActivity
import cn.gartelix.xiaole.ui.zxing.SecondActivity
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.box.Group
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.me.UserInfo
import cn.gartelix.xiaole.vo.order.OrderListsX
import cn.gartelix.xiaole.vo.order.WorkerInfo

import com.daldara.yflLibrary.base.StartFragmentManger

import ui.home.HomeSearchActivity

/**
 * The activity is kept as a public var and also passed to the StartFragmentManger constructor.
 * Every navigation helper below depends on that superclass's members rather than on Android Intent
 * code written here.
 */
class ResultFragmentTo(var context: FragmentActivity) : StartFragmentManger(context) {
    //登录页面
    fun startLogin() {
        jumpTo(LoginActivity::class.java)
    }

    //设置
    fun startSetting(mData: UserInfo?) {
        // The inherited bundler property is read once into a local, so the put call and the jumpTo
        // call work on the same Bundle reference. mData may be null, and Bundle accepts a null
        // value for the key.
        val bundler = bundler
        bundler.putSerializable(SettingActivity.MUSERINFOM, mData)
        jumpTo(SettingActivity::class.java, bundler, "设置")
    }

    //建议与反馈
    fun startFeedBack(phone: String?) {
        val bundler = bundler
        // phone is nullable; a null is stored as the value, so FeekBackActivity reads null rather
        // than finding the key absent.
        bundler.putString(FeekBackActivity.PHONE, phone)
        jumpTo(FeekBackActivity::class.java, bundler, "建议与反馈")
    }

    //帮助中心
    fun startHelp(url: String) {
        val bundler = bundler
        bundler.putString(HelpActivity.UrlPath, url)
        jumpTo(HelpActivity::class.java, bundler, "帮助中心")
    }

    //关于我们
    fun startAblut() {
        jumpTo(AboutActivity::class.java, "关于我们")
    }

    //消息列表
    fun startMsg() {
        jumpTo(MsgActivity::class.java, "消息")
    }

    //我的邀请
    fun startAsk() {
        jumpTo(AskActivity::class.java, "我的邀请")
    }

    //搜索
    fun startHomeSearch() {
        jumpTo(HomeSearchActivity::class.java)
    }

    //回收品
    fun startRecycle() {
        // Both startRecycle overloads open RecycleTypeActivity with the same label. This one puts
        // no SELECTID, so the receiver sees that key missing; the String overload below adds it.
        jumpTo(RecycleTypeActivity::class.java, "回收分类")
    }

    //回收品
    fun startRecycle(id: String) {
        val bundler = bundler
        bundler.putString(RecycleTypeActivity.SELECTID, id)
        jumpTo(RecycleTypeActivity::class.java, bundler, "回收分类")
    }

    //类型选择
    fun startTypeInfom(id: Children) {
        val bundler = bundler
        // The Children item goes in twice: its id string under ShopId and the whole object under
        // Data. putSerializable compiles here only because Children is Serializable.
        bundler.putString(TypeSelectActivity.ShopId, id.id)
        bundler.putSerializable(TypeSelectActivity.Data, id)
        jumpTo(TypeSelectActivity::class.java, bundler, "类型选择")
    }

    //签到领乐豆
    fun startSignDao() {
        jumpTo(SignDaoActivity::class.java, "签到领乐豆")
    }

    //马上预约
    fun startSubscribe() {
        jumpTo(SubscribeActivity::class.java, "马上预约")
    }

    //我的乐币
    fun startFund() {
        jumpTo(FundActivity::class.java, "我的乐币")
    }

    //订单列表
    fun startOrderLists(postion: Int) {
        val bundler = bundler
        // postion is stored as an Int, so it has to be read back with getInt. A getString lookup
        // on the same key would not return it.
        bundler.putInt(OrderListsActivity.POSTION, postion)
        jumpTo(OrderListsActivity::class.java, bundler, "我的订单")
    }

    //商品详情
    fun startShopDetail(id: String, mpName: String) {
        val bundler = bundler
        bundler.putString(ShopDetailActivity.SHOP_ID, id)
        // The label comes from the caller's mpName rather than from a fixed string, so each
        // product detail screen can carry its own label.
        jumpTo(ShopDetailActivity::class.java, bundler, mpName)
    }

    //我的商品列表
    fun startMyShopLists() {
        // Opens ShopListsActivity but passes the same label string as startOrderLists.
        jumpTo(ShopListsActivity::class.java, "我的订单")
    }

    //填写预约
    fun startFastRecycler() {
        jumpTo(FastRecycleActivity::class.java, "填写预约")
    }

    /**
     * Both startOrderInfom overloads open OrderCreateActivity with postion under F_Valuation_Buy.
     * This one sends a list of Group under SELECT_LIST, while the other sends one OrderListsX
     * under F_List_Data, so each launch carries only one of the two data keys.
     */
    fun startOrderInfom(lists: List<Group>, postion: Int) {
        val bundler = bundler
        bundler.putInt(OrderCreateActivity.F_Valuation_Buy, postion)
        // The cast needs the list to be a java.util.ArrayList at runtime, such as one from
        // arrayListOf or mutableListOf. A list built with listOf is a different class, and the
        // cast throws ClassCastException before any navigation happens.
        bundler.putSerializable(OrderCreateActivity.SELECT_LIST, lists as ArrayList<Group>)
        jumpTo(OrderCreateActivity::class.java, bundler, "填写预约")
    }

    fun startOrderInfom(data: OrderListsX, postion: Int) {
        val bundler = bundler
        bundler.putInt(OrderCreateActivity.F_Valuation_Buy, postion)
        bundler.putSerializable(OrderCreateActivity.F_List_Data, data)
        jumpTo(OrderCreateActivity::class.java, bundler, "填写预约")
    }



    fun startSendForum(type: String, hot: String,hotId:String) {
        val bundler = bundler
        // The three strings go under separate keys in the order type, hot, hotId. Because all
        // three parameters are Strings, swapping arguments at a call site would still compile.
        bundler.putString(ForumSendActivity.TYPE, type)
        bundler.putString(ForumSendActivity.HOT_CONTENT, hot)
        bundler.putString(ForumSendActivity.Hot_Id, hotId)
        jumpTo(ForumSendActivity::class.java, bundler, "发布商品")
    }

    //帖子详情
    fun startForumDetail(blogId: String) {
        val bundler = bundler
        bundler.putString(ForumNewDetailActivity.MForumId, blogId)
        jumpTo(ForumNewDetailActivity::class.java, bundler, "详情")
    }

    //订单详情
    fun startOrderDetail(mOrderId: String) {
        val bundler = bundler
        bundler.putString(OrderRccDetailActivity.OrderDetailID, mOrderId)
        jumpTo(OrderRccDetailActivity::class.java, bundler, "订单详情")
    }

    //百度服务页面
    fun startBaiDuWorkInfom(time: String?, mAddressLngLat: String?, mWorkeInfo: WorkerInfo) {
        // mWorkeInfo is non-null and stored as a Serializable. time and mAddressLngLat may be null
        // and are stored as null strings under TIME and LngLat.
        val bundler = bundler
        bundler.putSerializable(BaiDuWorkInfomActivity.WorkInfom, mWorkeInfo)
        bundler.putString(BaiDuWorkInfomActivity.LngLat, mAddressLngLat)
        bundler.putString(BaiDuWorkInfomActivity.TIME, time)
        jumpTo(BaiDuWorkInfomActivity::class.java, bundler, "查看地图")
    }

    //评价界面
    fun startEvaListData() {
        jumpTo(OrderEvaluateHomeActivity::class.java, "评论中心")
    }

    //评价界面
    fun startEva(mOrderId: String, hear: String, roat: Float, name: String, isNeed: Boolean) {
        // Five extras describe the order and the worker being rated. roat is written with
        // putFloat, so it must be read with getFloat; a different typed getter would return its
        // default instead.
        val bundler = bundler
        bundler.putString(OrderEvaActivity.OrderId, mOrderId)
        bundler.putString(OrderEvaActivity.WORKERHEAR, hear)
        bundler.putFloat(OrderEvaActivity.WORKERROAT, roat)
        bundler.putString(OrderEvaActivity.WORKERNAME, name)
        bundler.putBoolean(OrderEvaActivity.WorkerNeed, isNeed)
        jumpTo(OrderEvaActivity::class.java, bundler, "评价")
    }

    //图片预览
    fun startImagesLooks(mSelectImages: ArrayList<String>, postion: Int, netNo: String) {
        val bundler = bundler
        // The image list is stored as a Serializable, since ArrayList is one. postion is not
        // checked against the list size here, so an out-of-range index reaches ImagerLookActivity
        // unchanged.
        bundler.putInt(ImagerLookActivity.postion, postion)
        bundler.putString(ImagerLookActivity.type, netNo)
        bundler.putSerializable(ImagerLookActivity.listType, mSelectImages)
        jumpTo(ImagerLookActivity::class.java, bundler, "图片查看")
    }

    //热门话题跳转
    fun startTopForumHot(topicId: String) {
        val bundler = bundler
        bundler.putString(TopicForumActivity.Topice_ID, topicId)
        jumpTo(TopicForumActivity::class.java, bundler, "")
    }

    //我的发布
    fun startMyForum(userId: String) {
        val bundler = bundler
        bundler.putString(MyNewForumActivity.MYFORUM_ID, userId)
        jumpTo(MyNewForumActivity::class.java, bundler, "我的发布")
    }

    /**
     * Two-argument form: it puts only URLPath, leaving ISNetWithId and ID absent, so
     * WebTokenViewActivity falls back to whatever defaults it uses for missing keys.
     */
    fun startWebView(url: String, title: String) {
        val bundler = bundler
        bundler.putString(WebTokenViewActivity.URLPath, url)
        jumpTo(WebTokenViewActivity::class.java, bundler, title)
    }

    fun startShareWebView(url: String, title: String) {
        // Writes exactly the same single extra as the two-argument startWebView.
        // WebTokenViewActivity therefore cannot tell a share launch from a plain one by its
        // extras.
        val bundler = bundler
        bundler.putString(WebTokenViewActivity.URLPath, url)
        jumpTo(WebTokenViewActivity::class.java, bundler, title)
    }

    /**
     * 带ID的WebView
     */
    fun startWebView(url: String, isWithId: Boolean, id: String, title: String) {
        val bundler = bundler
        bundler.putString(WebTokenViewActivity.URLPath, url)
        // Adds the boolean flag and the id on top of the URL, so this is the only WebView launch
        // that sets ISNetWithId or ID.
        bundler.putBoolean(WebTokenViewActivity.ISNetWithId, isWithId)
        bundler.putString(WebTokenViewActivity.ID, id)
        jumpTo(WebTokenViewActivity::class.java, bundler, title)
    }

    /**
     * 消息列表详情
     */
    fun startMsgInfom(id: String) {
        val bundler = bundler
        bundler.putString(MsgDetailActivity.Msg_id,id)
        jumpTo(MsgDetailActivity::class.java, bundler, "消息详情")
    }

    /**
     * 订单详情
     */
    fun startShopOrderInfom(orderId: String) {
        val bundler = bundler
        bundler.putString(ShopOrderDetailActivity.orderId,orderId)
        jumpTo(ShopOrderDetailActivity::class.java, bundler, "订单详情")
    }

    fun startMain(){
        // Passes no bundle and no label, using the one-argument jumpTo form.
        jumpTo(MainActivity::class.java)
    }

    fun startWater(id:String){
        val bundler = bundler
        // The id argument is stored under the SearchParamt key of WaterActivity.
        bundler.putString(WaterActivity.SearchParamt,id)
        jumpTo(WaterActivity::class.java,bundler,"商品列表")
    }


    fun startFundDetail(){
        // The methods from here to startHomeMarking take no inputs and differ only in target
        // activity and label string.
        jumpTo(FundDetailActivity::class.java,"乐币明细")
    }

    fun starShopHome(){
        jumpTo(WaterShopActivity::class.java)
    }

    fun startForumHome(){
        jumpTo(ForumHomeActivity::class.java)
    }

    fun startMyCoupon(){
        jumpTo(CouponListActivity::class.java,"我的卡劵")
    }

    fun startCouponMore(){
        jumpTo(CollarCentreActivity::class.java,"领劵中心")
    }

    fun startShopBox(){
        jumpTo(ShoppingBoxActivity::class.java,"购物筐")
    }

    fun startRechargeMoney(){
        jumpTo(RechargeMoneyActivity::class.java,"充值缴费")
    }

    fun startHomeMarking(){
        jumpTo(HomeMakingActivity::class.java,"家政首页")
    }

    fun startBigSelectType(id:String){
        val bundler = bundler
        // Only the id is sent; the label is fixed.
        bundler.putString(BigSelectTypeActivity.ID,id)
        jumpTo(BigSelectTypeActivity::class.java,bundler,"类型选择")
    }

    fun startBigOrderMenu(id:String){
        val bundler = bundler
        bundler.putString(BigOrderMenuActivity.ID,id)
        jumpTo(BigOrderMenuActivity::class.java,bundler,"订单列表")
    }

    fun startSelectTypeServiceAttr(epName:String,id:String){
        val bundler = bundler
        // epName is used only as the label passed to jumpTo and is not put into the bundle; only
        // id is.
        bundler.putString(BigSelectAttrActivity.ID,id)
        jumpTo(BigSelectAttrActivity::class.java,bundler,epName)
    }

    fun startCustomerService(name:String,pic:String,attr:String?,isUpdate:Boolean,id: String,oritemId:String){
        // Six extras for an after-sales request, with attr the only nullable one. id goes under
        // ORDER_ID and oritemId under MORITEM_ID; both are Strings, so passing them in the wrong
        // order would compile and file the values under the wrong keys.
        val bundler = bundler
        bundler.putString(AskCustomerServiceActivity.GOOD_NAME,name)
        bundler.putString(AskCustomerServiceActivity.GOOD_ATTR,attr)
        bundler.putString(AskCustomerServiceActivity.GOOD_PIC,pic)
        bundler.putBoolean(AskCustomerServiceActivity.IS_UPDATE,isUpdate)
        bundler.putString(AskCustomerServiceActivity.ORDER_ID,id)
        bundler.putString(AskCustomerServiceActivity.MORITEM_ID,oritemId)
        jumpTo(AskCustomerServiceActivity::class.java,bundler,"申请售后")
    }

    fun startCustomerServiceList(){
        jumpTo(CustomerServiceListActivity::class.java,"售后列表")
    }

    fun startRefundProgress(id:String){
        val bundler = bundler
        // startRefundProgress and startBigRefundProgress write identical extras to
        // RefundPregressActivity.
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }
    fun startRefundTrailProgress(id:String){
        val bundler = bundler
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        // Only this launch writes ISREFUNDTRIAL, always as true. The other two refund launches
        // leave the key absent rather than false.
        bundler.putBoolean(RefundPregressActivity.ISREFUNDTRIAL,true)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }
    fun startBigOrderDetail(id:String){
        val bundler = bundler
        bundler.putString(BigOrderDetailActivity.ID,id)
        jumpTo(BigOrderDetailActivity::class.java,bundler,"订单详情")
    }
    fun startCustomerServiceDetail(id:String){
        val bundler = bundler
        bundler.putString(CustomerServiceDetailActivity.ID,id)
        jumpTo(CustomerServiceDetailActivity::class.java,bundler,"售后详情")
    }

    fun startRechargeMoneyNote(){
        jumpTo(RechargeMoneyNoteActivity::class.java,"充值记录")
    }

    fun startHomeMarkingList(id:String){
        val bundler = bundler
        bundler.putString(HomeMakingListActivity.ID,id)
        jumpTo(HomeMakingListActivity::class.java,bundler,"列表")
    }
    fun startHomeMarkingDetail(id:String){
        val bundler = bundler
        // The one-argument form leaves TYPE unset; the overload below adds it as an Int.
        bundler.putString(HomeMarkingDetailActivity.ID,id)
        jumpTo(HomeMarkingDetailActivity::class.java,bundler,"详情")
    }
    fun startHomeMarkingDetail(id:String,type:Int){
        val bundler = bundler
        bundler.putString(HomeMarkingDetailActivity.ID,id)
        bundler.putInt(HomeMarkingDetailActivity.TYPE,type)
        jumpTo(HomeMarkingDetailActivity::class.java,bundler,"详情")
    }

    fun startBigValuation(data: BigCreateListVo, cartName: String, waring: String, isValuation: Boolean) {
        // Uses a newly constructed Bundle instead of the inherited bundler, so the four extras put
        // here are the ones this call adds.
        val bundle = Bundle()
        // BigCreateListVo must be Serializable for this call to compile. isValuation travels as a
        // boolean under VALUATION alongside the two strings.
        bundle.putSerializable(ValuationBigActivity.DATA, data)
        bundle.putString(ValuationBigActivity.liftContent, cartName)
        bundle.putString(ValuationBigActivity.liftWaring, waring)
        bundle.putBoolean(ValuationBigActivity.VALUATION, isValuation)
        jumpTo(ValuationBigActivity::class.java, bundle, "费用评估")
    }

    fun startRechargemoneyDetail(id:String){
        val bundler = bundler
        bundler.putString(RechargeMoneyDetailActivity.ORDERID,id)
        jumpTo(RechargeMoneyDetailActivity::class.java,bundler,"充值详情")
    }
    fun startBigRefundProgress(id:String){
        val bundler = bundler
        // Same key and label as startRefundProgress, so RefundPregressActivity receives the same
        // extras from both.
        bundler.putString(RefundPregressActivity.MOrder_Id,id)
        jumpTo(RefundPregressActivity::class.java,bundler,"退款进度")
    }



    fun startReSelectLoctaion(objectToStr: String?){
        val bundler = bundler
        // objectToStr is nullable and stored as is under CITY_NAME.
        bundler.putString(ReSelectLocationActivity.CITY_NAME,objectToStr)
        jumpTo(ReSelectLocationActivity::class.java,bundler,"选择地址")
    }
    fun startSpreadMap(latitude: Double, longitude: Double) {
        val bundler = bundler
        // Latitude and longitude are stored as Doubles under separate keys, so they must be read
        // back with getDouble.
        bundler.putDouble(SpreadMapActivity.LAT,latitude)
        bundler.putDouble(SpreadMapActivity.LNG,longitude)
        jumpTo(SpreadMapActivity::class.java,bundler,"运营地图")
    }

    fun startZxing(selectSweepCode:Int){
        // startZxing and startSweep are identical. Both open SecondActivity through
        // jumpToFoResulBU, passing selectSweepCode instead of a bundle or label.
        jumpToFoResulBU(SecondActivity::class.java,selectSweepCode)
    }

    fun startSweep(selectSweepCode:Int){
        jumpToFoResulBU(SecondActivity::class.java,selectSweepCode)
    }

    fun startPropertySweep(id:String?){
        val bundler = bundler
        // id is nullable and stored as is under PropertySweepActivity.ID.
        bundler.putString(PropertySweepActivity.ID,id)
        jumpTo(PropertySweepActivity::class.java,bundler,"扫描支付")
    }

    fun toSelectCammer() {
    }

    fun startApplyWorker() {
        // Both remaining launchers take no inputs; startRecyclerBox also passes no label.
        jumpTo(ApplyWorkerActivity::class.java,"申请回收员")
    }
    fun startRecyclerBox() {
        jumpTo(RecycleBoxActivity::class.java)
    }

}
