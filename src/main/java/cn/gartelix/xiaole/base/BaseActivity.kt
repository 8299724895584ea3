/*
 * Serves as the shared base for the app's screens. onCreate lays content out under a light status
 * bar, inflates the subclass layout, creates the progress dialog and the ResultActivityTo
 * navigator, registers with AppManager, wires the optional title and back views, and only then
 * calls the subclass hook. startActivityManger turns a LinkOpenContent into an in-app screen or a
 * web page, and most targets are gated by a login check. A PushReceiver feeds it and lives only
 * between onStart and onStop, while mDialog holds the latest alert so onDestroy can dismiss it.
 */
package cn.gartelix.xiaole.base

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.manage.ResultActivityTo
import cn.gartelix.xiaole.retrofit.HttpBaseResult
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.LinkOpenContent

import com.daldara.yflLibrary.base.StartActivityManger
import com.daldara.yflLibrary.kotlin.AppManager
import com.daldara.yflLibrary.kotlin.KotlinPermissionUtils
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.MyProgreeDialog
import com.baidu.location.BDLocation
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

abstract class BaseActivity : RxAppCompatActivity() {
    /**
     * Assigned in onCreate before onInitCreateView runs, so calling showProgress or
     * dismissProgress earlier throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: MyProgreeDialog
    /**
     * The navigator that every link route, the login dialog and onHomeBack go through; like
     * progressDialog it exists only after onCreate.
     */
    lateinit var mResultTo: ResultActivityTo
    //展示一个窗口
    private var mDialog: AlertDialog? = null
    /**
     * Only showLoginSureDialog assigns this, and each call replaces the previous reference.
     */
    private var mSureLoginDialog: AlertDialog? = null
    /**
     * baseActivity管理者
     */
    val appManager = AppManager.getAppManager()

    /**
     * The returned layout id goes straight to setContentView, before the title and back views are
     * looked up.
     */
    protected abstract fun setInitContentView(): Int

    /**
     * Runs last in onCreate, so subclasses can already rely on the content view, mResultTo, the
     * title text and the back listener.
     */
    protected abstract fun onInitCreateView(savedInstanceState: Bundle?)//子类需要实现;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = window
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets the layout draw behind the status bar, and LIGHT_STATUS_BAR
        // switches the status icons to dark so they stay visible on a light background.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Must come before initTitle and initBack, because both call findViewById on this layout.
        setContentView(setInitContentView())
        progressDialog = MyProgreeDialog(this)
        mResultTo = ResultActivityTo(this)
        // Pairs with finishActivity in onDestroy, so AppManager tracks only live instances.
        appManager.addActivity(this)
        initTitle();//加载标题样式
        initBack();//初始化返回按钮
        onInitCreateView(savedInstanceState)
    }


    //默认加载返回箭头
    private fun initBack() {
        // Layouts without the back view get null here and simply get no listener; the click goes
        // to onHomeBack, which subclasses may override.
        if (findViewById<ImageView>(R.id.gm_iv_title_custom_back) != null) {
            findViewById<ImageView>(R.id.gm_iv_title_custom_back).setOnClickListener {
                onHomeBack(findViewById<ImageView>(R.id.gm_iv_title_custom_back))
            }
        }
    }

    /**
     * A fresh receiver is built on every onStart and stored in myBoreciver so onStop can
     * unregister that same instance. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
     * reaching it.
     */
    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(DataMessageVo.PUSHRECEIVER)
        myBoreciver = PushReceiver()
        ContextCompat.registerReceiver(this, myBoreciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Every resource lookup resets the configuration to defaults (font scale 1 among them) and
     * pushes it into these Resources, so system font-size settings do not change text sizes on
     * these screens.
     */
    override fun getResources(): Resources {
        var r = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()//设置默认
        r.updateConfiguration(configuration, r.displayMetrics)
        return r
    }

    //默认加载title
    private fun initTitle() {
        // The title comes from the launching intent's CNT_PARAMETE_TITLE extra; if the extra or
        // the activityid TextView is missing, the layout's own text stays.
        if (intent != null) {
            val title = intent.getStringExtra(StartActivityManger.CNT_PARAMETE_TITLE)
            if (title != null && findViewById<TextView>(R.id.activityid) != null) {
                findViewById<TextView>(R.id.activityid).text = title
            }
        }
    }

    /**
     * Removes this instance from AppManager and dismisses any alert held in mDialog, so it does
     * not outlive the window it is attached to.
     */
    override fun onDestroy() {
        super.onDestroy()
        appManager.finishActivity(this);
        KotlinUtil.dismissDialog(mDialog)
    }


    fun showProgress() {
        KotlinUtil.showDialog(progressDialog)
    }

    fun dismissProgress() {
        KotlinUtil.dismissDialog(progressDialog)
    }

    //当请求出现异常的时候显示这个
    fun onError(ex: Throwable) {
        dismissProgress()
        HttpBaseResult.onError(this, ex)
    }

    /**
     * The success-side counterpart of onError: it hides the spinner first, then calls
     * HttpBaseResult.onComplate.
     */
    fun onComplate() {
        dismissProgress()
        HttpBaseResult.onComplate()
    }

    fun getStringWithId(mContext: Context, id: Int): String {
        return mContext.resources.getString(id)
    }

    fun toShowToasct(mContext: Context, content: String) {
        T.showToast(mContext, content)
    }

    /**
     * 默认返回上一页
     */
    open fun onHomeBack(v: View) {
        mResultTo.finishBase()
    }

    /**
     * Lets subclasses read or store the dialog that onDestroy dismisses.
     */
    fun getMDialog(): AlertDialog? {
        return mDialog
    }

    fun setMDialog(mDialog: AlertDialog?) {
        this.mDialog = mDialog
    }

    /**
     * Every overload builds its dialog through DialogUtil.showDialogTitle and passes no and ok in
     * that order. Each call overwrites mDialog, so only the latest one is dismissed on destroy.
     * This variant uses empty content and cancelable true.
     */
    fun showAlerdialog(
        title: String,
        sure: String,
        canner: String,
        no: () -> Unit,
        ok: () -> Unit
    ) {
        mDialog = DialogUtil.showDialogTitle(this, title, "", sure, canner,
            true, { no.invoke() }, { ok.invoke() })
    }

    /**
     * Same as the first overload, but with explicit body text.
     */
    fun showAlerdialog(
        title: String,
        content: String,
        sure: String,
        canner: String,
        no: () -> Unit,
        ok: () -> Unit
    ) {
        mDialog = DialogUtil.showDialogTitle(this, title, content, sure, canner,
            true, { no.invoke() }, { ok.invoke() })
    }

    /**
     * Same as the first overload, except the caller decides whether the dialog can be cancelled.
     */
    fun showAlerdialog(
        title: String,
        sure: String,
        canner: String,
        cannerable: Boolean,
        no: () -> Unit,
        ok: () -> Unit
    ) {
        mDialog = DialogUtil.showDialogTitle(this, title, "", sure, canner,
            cannerable, { no.invoke() }, { ok.invoke() })
    }

    /**
     * The result is inverted: true means the user is not logged in and the login prompt is already
     * showing, so callers write "if (isLogin(db)) return". A null helper, no stored user or an
     * empty token all count as logged out.
     */
    fun isLogin(mDbHelp: UserDbHelp?): Boolean {
        val userInfom = mDbHelp?.userInfom
        if (userInfom == null
            || KotlinStringUtil.isEmpty(userInfom.token)
        ) {
            showLoginSureDialog()
            return true
        }
        return false
    }

    /**
     * Checks the token held in DataMessageVo rather than the database; the meaning of true is the
     * same as in the overload above.
     */
    fun isLogin(): Boolean {
        if (KotlinStringUtil.isEmpty(DataMessageVo.token)) {
            showLoginSureDialog()
            return true
        }
        return false
    }

    /**
     * Confirm sends the user to login through mResultTo; cancel only closes the dialog.
     */
    fun showLoginSureDialog() {
        mSureLoginDialog = DialogUtil.showDialogTitle(
            this,
            "您还没有登陆，是否确认登陆",
            "",
            getString(R.string.confirm),
            getString(R.string.cancle),
            true,
            { },
            { mResultTo.startLogin() })
    }

    /**
     * Asks for coarse and fine location through KotlinPermissionUtils and passes sure along as the
     * callback to run.
     */
    fun showLocationPermission(title: String, sure: () -> Unit) {
        val permissionStr = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        KotlinPermissionUtils.showPermissionX(this, title, permissionStr) { sure() }
    }

    /**
     * data 是获取到的跳转对象，linkType 1 为应用内跳转，2 为 H5 链接
     */
    fun startActivityManger(data: LinkOpenContent?) {
        // A null link does nothing. linkType 1 picks an in-app screen by linkAddress, 2 opens
        // linkAddress in the web view, and any other type or unknown address is ignored.
        if (data == null) {
            return
        }
        val type = data.linkType
        // Example: linkType 1, linkAddress APP_START_TO_SHOP_YE, logged-out user. isLogin() shows
        // the prompt and returns true, so startShopDetail is never called. The forum, article and
        // water routes have no such check and open for anyone.
        when (type) {
            1 -> {
                var path = data!!.linkAddress
                when (path) {
                    DataMessageVo.USER_MESSAGE_PAGE -> {//首页-消息
                        if (isLogin()) return
                        mResultTo.startMsg()
                    }
                    DataMessageVo.APP_START_TO_MSG_YE -> {//消息中心详情
                        if (isLogin()) return
                        // Detail routes read linkParams.id and pass it to the matching mResultTo
                        // start method unchanged.
                        var id = (data!!.linkParams.id)
                        mResultTo.startMsgInfom(id)
                    }
                    DataMessageVo.APP_START_TO_RECYCLER_YE -> {//预约
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startRecycle(id)
                    }
                    DataMessageVo.APP_START_TO_ORDER_YE -> {//派送订单
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startOrderDetail(id)
                    }
                    DataMessageVo.APP_START_TO_SHOP_YE -> {//商品详情
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startShopDetail(id, "商品详情")
                    }
                    DataMessageVo.APP_START_TO_SHOP_ORDER_YE -> {//商品订单详情
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startShopOrderInfom(id)
                    }
                    DataMessageVo.APP_START_TO_FORUM_HOME -> {
                        var id = (data!!.linkParams.id)
                        mResultTo.startTopForumHot(id)
                    }
                    DataMessageVo.APP_START_TO_FORUM_DETAIL -> {
                        var id = (data!!.linkParams.id)
                        mResultTo.startForumDetail(id)
                    }
                    DataMessageVo.APP_START_TO_ARTICLE -> {
                        var id = (data!!.linkParams.id)
                        // An article opens in the in-app web view by id (flag true, empty url),
                        // unlike type 2, which passes a raw url.
                        mResultTo.startWebView("", true, id, "详情")
                    }
                    DataMessageVo.APP_START_TO_WATER -> {
                        var id = (data!!.linkParams.id)
                        mResultTo.startWater(id)
                    }
                    DataMessageVo.APP_START_TO_B_SERVICE -> {
                        if (isLogin()) return
                        mResultTo.startFastRecycler()
                    }
                    DataMessageVo.APP_START_TO_QIAN -> {
                        if (isLogin()) return
                        mResultTo.startSignDao()
                    }
                    DataMessageVo.APP_START_TO_Moeny -> {
                        if (isLogin()) return
                        mResultTo.startFundDetail()
                    }
                    DataMessageVo.APP_START_TO_SHOP -> {
                        if (isLogin()) return
                        mResultTo.starShopHome()
                    }
                    DataMessageVo.APP_START_TO_FORUM -> {
                        mResultTo.startForumHome()
                    }
                    DataMessageVo.APP_START_TO_GO_RECYCLER -> {
                        if (isLogin()) return
                        mResultTo.startSubscribe()
                    }
                    DataMessageVo.APP_START_TO_GO_ASK -> {
                        if (isLogin()) return
                        mResultTo.startAsk()
                    }
                    DataMessageVo.APP_COUPON_LIST -> {//首页到优惠券页面
                        if (isLogin()) return
                        mResultTo.startMyCoupon()
                    }
                    DataMessageVo.APP_COUPON_ACTIVITY_PAGE -> {//首页到优惠券页面
                        if (isLogin()) return
                        mResultTo.startCouponMore()
                    }
                    DataMessageVo.EMPLOYMENT_CATEGORY_SERVICE_LIST_PAGE -> {//大分类
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startBigSelectType(id)
                    }
                    DataMessageVo.EMPLOYMENT_MAN_PAGE -> {
                        if (isLogin()) return
                        mResultTo.startHomeMarking()
                    }
                    DataMessageVo.RCC_USER_ORDER_LIST_PAGE -> {//预约订单列表
                        if (isLogin()) return
                        mResultTo.startOrderLists()
                    }
                    DataMessageVo.EMPLOYMENT_USER_ORDER_LIST_PAGE -> {//派送订单列表
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startBigOrderMenu(id)
                    }
                    DataMessageVo.MALL_USER_ORDER_LIST_PAGE -> {//商城订单列表
                        if (isLogin()) return
                        mResultTo.startMyShopLists()
                    }
                    DataMessageVo.MOBILE_RECHARGE_PAGE -> {//话费充值
                        if (isLogin()) return
                        mResultTo.startRechargeMoney()
                    }
                    DataMessageVo.MOBILE_RECHARGE_STATMENT_PAGE -> {//话费充值记录
                        if (isLogin()) return
                        mResultTo.startRechargeMoneyNote()
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_LIST_PAGE -> {//派送单列表
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startHomeMarkingList(id)
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_DETAIL_PAGE -> {//派送单详情
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startHomeMarkingDetail(id)
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_ORDER_DETAIL_PAGE -> {//派送订单详情
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startBigOrderDetail(id)
                    }
                    DataMessageVo.COMMUNITY_SERVICE_PAGE -> {//社区服务
                        if (isLogin()) return
                        mResultTo.startHomeMarking()
                    }
                    DataMessageVo.MOBILE_RECHARGE_STATMENT_DETAI_PAGE -> {//充值详情
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startRechargemoneyDetail(id)
                    }
                    DataMessageVo.OPERATIONAL_MAP_PAGE -> {//推广地图
                        if (isLogin()) return
                        // After the login check, a repeat call that the double-click guard catches
                        // is dropped, so the permission request and location lookup are not
                        // started twice.
                        if (KotlinUtil.handleOnDoubleClick_ONE(1500)) return
                        startSpreadLoactionData()
                    }
                    DataMessageVo.PAY_PROPERTY_FEE_PAGE -> {//缴纳物业费
                        if (isLogin()) return
                        var id = (data!!.linkParams.id)
                        mResultTo.startPropertyMoney(id)
                    }
                    DataMessageVo.USER_RCC_CREATE_ORDER_PAGE -> {//我要创建维修订单
                        if (isLogin()) return
                        // The only route that reads coordinates and more than one id from
                        // linkParams; all four pass through unchanged, followed by the constant 2.
                        mResultTo.startOrderInfomScan(
                            data!!.linkParams.itemId,
                            data!!.linkParams.lat,
                            data!!.linkParams.lng,
                            data!!.linkParams.workerId,
                            2
                        )
                    }
                }
            }

            2 -> {
                // Opens the link address as a plain web page with flag false and empty id and
                // title, the reverse of the article route.
                mResultTo.startWebView(data.linkAddress, false, "", "")
            }
        }
    }

    /**
     * Runs only through the permission callback. If BaiduLocation has no instance, it returns
     * silently. A located fix opens the spread map at its latitude and longitude, and a null fix
     * or an error code both show the same toast.
     */
    fun startSpreadLoactionData() {
        showLocationPermission("获取推广地图需要定位权限") {
            var instances = BaiduLocation.getInstance()
            if (instances == null) return@showLocationPermission
            instances!!.initBaid(this)
            instances!!.startLocation(this, object : BaiduLocation.BaiduLocationListener {
                override fun locationItem(location: BDLocation?) {
                    if (location == null) {
                        T.showToast(this@BaseActivity, "定位失败，请检查手机设置定位是否打开")
                        return
                    }
                    mResultTo.startSpreadMap(location.latitude, location.longitude)
                }

                override fun locationErrorItem(error: Int) {
                    T.showToast(this@BaseActivity, "定位失败，请检查手机设置定位是否打开")
                }
            })
        }
    }

    /**
     * 权限申请
     */
    fun showPermisster(
        mContext: FragmentActivity,
        titleContent: String,
        permissionStr: MutableList<String>, ok: () -> Unit
    ) {
        // Public variant with no denied callback; the result goes only to ok.
        KotlinPermissionUtils.showPermissionX(mContext, titleContent, permissionStr, { ok() })
    }

    /**
     * 权限申请
     */
    protected fun showPermisster(mContext: FragmentActivity,
                                 titleContent: String,
                                 permissionStr: MutableList<String>,
                                 ok: () -> Unit,
                                 no: () -> Unit) {
        // Protected variant that also forwards no, for subclasses that handle refusal.
        KotlinPermissionUtils.showPermissionX(mContext, titleContent, permissionStr, ok, no)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so push links are handled only while this screen is
        // started.
        registerReceivers()
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver made in the latest onStart; the null check covers the case
        // where registration never happened.
        if (myBoreciver != null) unregisterReceiver(myBoreciver)
    }

    override fun onResume() {
        super.onResume()
        // Starts the Umeng analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Holds whichever receiver registerReceivers created last; it stays null until the first
     * onStart.
     */
    private var myBoreciver: PushReceiver? = null

    /**
     * Several started activities may each hold a receiver. Because the global isPushReciver flag
     * is cleared before dispatch, one broadcast opens at most one link, and later broadcasts are
     * ignored until something sets the flag again. The "push" extra is cast directly to
     * LinkOpenContent.
     */
    inner class PushReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (!DataMessageVo.isPushReciver) return
            DataMessageVo.isPushReciver = false
            var mdata = intent.getSerializableExtra("push")
            startActivityManger(mdata as LinkOpenContent)
        }
    }

    /**
     * 微信小程序
     */
    fun openXCXWeiXin() {
        // When DataMessageVo.mIsOnLine is false, the service number is dialled instead and WeChat
        // is never tried. Otherwise, if WeChat is installed, a mini-program launch request is sent
        // through an IWXAPI built with APP_ID. If WeChat is missing, a toast is shown and the
        // service number is dialled.
        val mShareAPI =
            UMShareAPI.get(this@BaseActivity)
        if (!DataMessageVo.mIsOnLine) {
            KotlinPhoneUtil.playPhone(this, DataMessageVo.SERVICE)
            return
        }
        val isInstall = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)
        if (isInstall) {
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, DataMessageVo.APP_ID)
            var req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"// 填小程序原始id
            req.path = "/pages/user/help/main.html"////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，
            req.miniprogramType = 0//// 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        } else {
            T.showToast(this, getString(R.string.please_install_weixin_line))
            KotlinPhoneUtil.playPhone(this, DataMessageVo.SERVICE)
        }
    }

}
