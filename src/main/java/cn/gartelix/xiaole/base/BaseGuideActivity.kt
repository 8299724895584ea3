/*
 * Base activity that wires up screen setup, push-driven navigation, login gating, dialogs,
 * location-based map launch and a WeChat mini-program entry for its subclasses. onCreate applies a
 * light full-screen status bar, inflates the subclass layout, creates the progress dialog and the
 * ResultActivityTo navigator, and only then calls onInitCreateView. A push broadcast receiver is
 * registered in onStart and unregistered in onStop. Incoming push items and explicit calls both go
 * through startActivityManger, which maps a link type and address to one ResultActivityTo method.
 * Most of those routes first call isLogin, which shows a login prompt and returns true when no
 * token is present.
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
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Subclasses supply the layout id and their own view setup; every other member is shared behaviour
 * that relies on the navigator and dialogs created in onCreate.
 */
abstract class BaseGuideActivity : RxAppCompatActivity() {
    /**
     * Layout resource id passed to setContentView before any view lookup in this class.
     */
    protected abstract fun setInitContentView(): Int
    /**
     * Runs last in onCreate, so progressDialog, mResultTo, the title and the back button are
     * already set up.
     */
    protected abstract fun onInitCreateView(savedInstanceState: Bundle?)
    /**
     * Created in onCreate, so showProgress or dismissProgress called before onCreate would throw
     * on this lateinit.
     */
    lateinit var progressDialog: MyProgreeDialog
    /**
     * Holds whichever choice dialog was shown last; each showAlerdialog overload replaces it, and
     * onDestroy dismisses it.
     */
    var mDialog: AlertDialog? = null
    /**
     * Reassigned on every login prompt; nothing in this class dismisses it.
     */
    private var mSureLoginDialog: AlertDialog? = null
    /**
     * Navigator that every route in startActivityManger and the back button go through; assigned
     * in onCreate.
     */
    lateinit var mResultTo: ResultActivityTo
    val appManager = AppManager.getAppManager()
    /**
     * Order matters here: the window flags and the content view come first, because initTitle and
     * initBack look views up by id and would find nothing without the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //全屏布局，状态栏使用深色图标
        val decorView = window.decorView
        // Lets content draw under the status bar and asks for dark status bar icons so they stay
        // visible on a light background.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        setContentView(setInitContentView())
        progressDialog = MyProgreeDialog(this)
        mResultTo = ResultActivityTo(this)
        // Registers this activity with the shared AppManager; onDestroy removes it again with
        // finishActivity.
        appManager.addActivity(this)
        initTitle()
        initBack()
        onInitCreateView(savedInstanceState)
    }

    /**
     * 返回按钮点击
     */
    private fun initBack() {
        // Layouts without the custom back button return null here, so the listener is only
        // attached when the view exists.
        if (findViewById<ImageView>(R.id.gm_iv_title_custom_back) != null) {
            findViewById<ImageView>(R.id.gm_iv_title_custom_back)
                    .setOnClickListener {
                        onHomeBack(findViewById(R.id.gm_iv_title_custom_back))
                    }
        }
    }

    /**
     * Inner class, so it can call startActivityManger on the activity that registered it.
     */
    inner class PushReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // DataMessageVo.isPushReciver acts as a one-shot gate: if it is not set, the
                // broadcast is ignored.
                if (!DataMessageVo.isPushReciver) {
                    return
                }

                // Cleared before navigating, so a second broadcast arriving before the flag is set
                // again does nothing.
                DataMessageVo.isPushReciver = false
                // The extra under the key "push" is cast directly to LinkOpenContent.
                val item = intent.getSerializableExtra("push") as LinkOpenContent

                startActivityManger(item)
            }
        }
    }

    /**
     * A null item returns at once, and linkType values other than 1 and 2 fall through the when
     * and do nothing. For linkType 1, linkAddress picks an in-app page; each branch that reads
     * linkParams uses !! on it.
     */
    protected fun startActivityManger(data: LinkOpenContent?) {
        if (data == null) {
            return
        }
        // Type 1 means an in-app page chosen by linkAddress; type 2 passes linkAddress to
        // startWebView.
        when (data.linkType) {
            1 -> {
                when (data.linkAddress) {
                    DataMessageVo.USER_MESSAGE_PAGE -> {
                        // isLogin returns true when there is no token and shows the login prompt
                        // itself, so this branch returns without opening the page. The same guard
                        // is repeated in most branches below.
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startMsg()
                    }
                    DataMessageVo.APP_START_TO_MSG_YE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startMsgInfom(data.linkParams!!.id)
                    }
                    DataMessageVo.APP_START_TO_RECYCLER_YE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startRecycle(data.linkParams!!.id)
                    }
                    DataMessageVo.APP_START_TO_ORDER_YE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startOrderDetail(data.linkParams!!.id)
                    }
                    DataMessageVo.APP_START_TO_SHOP_YE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startShopDetail(data.linkParams!!.id,"商品详情")
                    }
                    DataMessageVo.APP_START_TO_SHOP_ORDER_YE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startShopOrderInfom(data.linkParams!!.id)
                    }
                    // The forum, article, water and forum home routes below have no login guard,
                    // so they open even without a token.
                    DataMessageVo.APP_START_TO_FORUM_HOME -> {
                        mResultTo.startTopForumHot(data.linkParams!!.id)
                    }
                    DataMessageVo.APP_START_TO_FORUM_DETAIL -> {
                        mResultTo.startForumDetail(data.linkParams!!.id)
                    }
                    // Opens the article in startWebView with an empty first argument, true and the
                    // link id, instead of the URL form used for linkType 2.
                    DataMessageVo.APP_START_TO_ARTICLE -> {
                        mResultTo.startWebView("",true,
                                data.linkParams!!.id,"详情")
                    }
                    DataMessageVo.APP_START_TO_WATER -> {
                        mResultTo.startWater(data.linkParams!!.id)
                    }
                    DataMessageVo.APP_START_TO_B_SERVICE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startFastRecycler()
                    }
                    DataMessageVo.APP_START_TO_QIAN -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startSignDao()
                    }
                    DataMessageVo.APP_START_TO_Moeny -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startFundDetail()
                    }
                    DataMessageVo.APP_START_TO_SHOP -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.starShopHome()
                    }
                    DataMessageVo.APP_START_TO_FORUM -> {
                        mResultTo.startForumHome()
                    }
                    DataMessageVo.APP_START_TO_GO_RECYCLER -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startSubscribe()
                    }
                    DataMessageVo.APP_START_TO_GO_ASK -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startAsk()
                    }
                    DataMessageVo.APP_COUPON_LIST -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startMyCoupon()
                    }
                    DataMessageVo.APP_COUPON_ACTIVITY_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startCouponMore()
                    }
                    DataMessageVo.EMPLOYMENT_CATEGORY_SERVICE_LIST_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startBigSelectType(data.linkParams!!.id)
                    }
                    DataMessageVo.EMPLOYMENT_MAN_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startHomeMarking()
                    }
                    DataMessageVo.RCC_USER_ORDER_LIST_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startOrderLists()
                    }
                    DataMessageVo.EMPLOYMENT_USER_ORDER_LIST_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startBigOrderMenu(data.linkParams!!.id)
                    }
                    DataMessageVo.MALL_USER_ORDER_LIST_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startMyShopLists()
                    }
                    DataMessageVo.MOBILE_RECHARGE_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startRechargeMoney()
                    }
                    DataMessageVo.MOBILE_RECHARGE_STATMENT_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startRechargeMoneyNote()
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_LIST_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startHomeMarkingList(data.linkParams!!.id)
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_DETAIL_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startHomeMarkingDetail(data.linkParams!!.id)
                    }
                    DataMessageVo.EMPLOYMENT_SERVICE_ORDER_DETAIL_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startBigOrderDetail(data.linkParams!!.id)
                    }
                    DataMessageVo.COMMUNITY_SERVICE_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startHomeMarking()
                    }
                    DataMessageVo.MOBILE_RECHARGE_STATMENT_DETAI_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startRechargemoneyDetail(data.linkParams!!.id)
                    }
                    // The map route has two guards: login first, then a repeat-tap check that
                    // returns when handleOnDoubleClick_ONE(1500) reports true. After both it asks
                    // for location permission and locates before opening the map.
                    DataMessageVo.OPERATIONAL_MAP_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        if (KotlinUtil.handleOnDoubleClick_ONE(1500)) {
                            return
                        }
                        startSpreadLoactionData()
                    }
                    DataMessageVo.PAY_PROPERTY_FEE_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        mResultTo.startPropertyMoney(data.linkParams!!.id)
                    }
                    DataMessageVo.USER_RCC_CREATE_ORDER_PAGE -> {
                        if (isLogin()) {
                            return
                        }
                        // Takes the item id, coordinates and worker id from linkParams, with a
                        // fixed final argument of 2.
                        mResultTo.startOrderInfomScan(data.linkParams!!.itemId,
                                data.linkParams!!.lat, data.linkParams!!.lng,
                                data.linkParams!!.workerId,
                                2)
                    }
                }
            }
            2 -> {
                // linkAddress goes in as the first argument, with false and two empty strings.
                mResultTo.startWebView(data.linkAddress,false, "", "")
            }
        }
    }


    /**
     * 注册推送广播
     */
    private var myBoreciver: PushReceiver? = null

    /**
     * Called from every onStart, so each start builds a new PushReceiver. It listens only for
     * DataMessageVo.PUSHRECEIVER.
     */
    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(DataMessageVo.PUSHRECEIVER)
        myBoreciver = PushReceiver()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts that come from inside this app.
        ContextCompat.registerReceiver(this, myBoreciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    }

    /**
     * 重置默认标题
     */
    private fun initTitle() {
        // If the starting intent carries a title extra and the layout has a TextView with id
        // activityid, that text replaces the title. Otherwise the layout's own title is left as it
        // is.
        if (intent != null) {
            val title = intent.getStringExtra(StartActivityManger.CNT_PARAMETE_TITLE)
            if (title != null && findViewById<TextView>(R.id.activityid) != null) {
                findViewById<TextView>(R.id.activityid).text = title!!
            }
        }
    }

    /**
     * Every call builds a fresh default Configuration and applies it before returning. Values such
     * as font scale are reset to their defaults, so the system font size setting does not change
     * this activity's text.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        return resources
    }

    /**
     * Removes this activity from AppManager and dismisses the last choice dialog so it does not
     * outlive the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        appManager.finishActivity(this)
        KotlinUtil.dismissDialog(mDialog)
    }

    /**
     * 显示提示框
     */
    fun showProgress() {
        KotlinUtil.showDialog(progressDialog)

    }

    /**
     * 隐藏提示框
     */
    fun dismissProgress() {
        KotlinUtil.dismissDialog(progressDialog)
    }

    /**
     * Network error path: hides the progress dialog first, then hands the throwable to
     * HttpBaseResult for handling.
     */
    fun onError(ex: Throwable) {
        dismissProgress()
        HttpBaseResult.onError(this, ex)
    }

    /**
     * Network completion path: hides the progress dialog and then tells HttpBaseResult the request
     * is done.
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
     * Open so subclasses can change what the custom back button does; the default finishes through
     * mResultTo.
     */
    open fun onHomeBack(v: View) {
        mResultTo.finishBase()
    }

    /**
     *  选择框
     */
    fun showAlerdialog(title: String, sure: String, canner: String, no: () -> Unit, ok: () -> Unit) {
        // Title-only choice dialog with the cancelable argument set to true; the no and ok lambdas
        // are wrapped and passed straight through.
        mDialog = DialogUtil.showDialogTitle(this, title, "",
                sure, canner, true, { no() },
                { ok() }
        )
    }

    /**
     * 显示二级dialog
     */
    fun showAlerdialog(title: String,content:String, sure: String, canner: String, no: () -> Unit, ok: () -> Unit) {
        // Same as the title-only form but with a content line under the title.
        mDialog = DialogUtil.showDialogTitle(this, title, content,
                sure, canner, true, { no() },
                { ok() }
        )
    }

    /**
     * Lets the caller pass the cancelable flag instead of the fixed true used by the other
     * overloads.
     */
    fun showAlerdialog(title: String, sure: String, canner: String, cannerable: Boolean, no: () -> Unit, ok: () -> Unit) {
        mDialog = DialogUtil.showDialogTitle(this, title, "",
                sure, canner, cannerable, { no() },
                { ok() }
        )

    }

    /**
     * 是否登录
     */
    fun isLogin(mDbHelp: UserDbHelp?): Boolean {
        // With a helper, it returns true and prompts when there is no stored user or the token is
        // empty. With a null helper it always prompts and returns true.
        if (mDbHelp != null) {
            val userInfom = mDbHelp.userInfom
            if (userInfom == null || KotlinStringUtil.isEmpty(userInfom.token)) {
                showLoginSureDialog()
                return true
            }
            return false
        }
        showLoginSureDialog()
        return true
    }

    fun isLogin(): Boolean {
        // Uses the token held in DataMessageVo instead of reading the database; a non-empty token
        // returns false and shows no dialog.
        if (!KotlinStringUtil.isEmpty(DataMessageVo.token)) {
            return false
        }
        showLoginSureDialog()
        return true
    }

    /**
     * 显示登录对话框
     */
    fun showLoginSureDialog() {
        // Each call shows a new dialog. Cancel does nothing, and confirm opens the login screen
        // through mResultTo.
        mSureLoginDialog = DialogUtil.showDialogTitle(this,
                "您还没有登陆，是否确认登陆",
                "", getString(R.string.confirm), getString(R.string.cancle), true,
                {

                },
                {
                    mResultTo.startLogin()
                }
        )
    }

    /**
     * 获取定位权限
     */
    fun showLocationPermission(title: String, sure: () -> Unit) {
        var permissions: MutableList<String>
        // Both SDK branches build the same two-entry list of coarse and fine location permissions.
        if (Build.VERSION.SDK_INT < 29) {
            permissions = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissions = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // sure runs only through the grant callback of showPermissionX, so the location code never
        // runs unless the permission step succeeds.
        KotlinPermissionUtils.showPermissionX(
                this, title, permissions, {
            sure()
        })
    }

    /**
     * Flow: location permission, then a one-shot Baidu location request, then the spread map
     * opened at the returned latitude and longitude.
     */
    fun startSpreadLoactionData() {
        showLocationPermission("获取推广地图需要定位权限") {
            val mLocationAndrone = BaiduLocation.getInstance()
            // If getInstance returns null, nothing happens and the user gets no message.
            if (mLocationAndrone != null) {
                mLocationAndrone!!.initBaid(this)
                mLocationAndrone!!.startLocation(this, object : BaiduLocation.BaiduLocationListener {
                    override fun locationItem(location: BDLocation?) {
                        // A null fix and an error callback both show the same toast, and no map is
                        // opened in either case.
                        if (location == null) {
                            T.showToast(this@BaseGuideActivity, "定位失败，请检查手机设置定位是否打开")
                            return
                        }
                        mResultTo.startSpreadMap(location.latitude, location.longitude)
                    }

                    override fun locationErrorItem(error: Int) {
                        T.showToast(this@BaseGuideActivity, "定位失败，请检查手机设置定位是否打开")
                    }

                })
            }
        }
    }

    /**
     * 显示权限选择
     */
    protected fun showPermisster(mContext: FragmentActivity, titleContent: String, permissionStr: MutableList<String>,
                                 ok: () -> Unit, no: () -> Unit) {
        // Overload with a no callback for a refused permission; the other overload passes only the
        // grant callback.
        KotlinPermissionUtils.showPermissionX(mContext, titleContent, permissionStr, ok, no)
    }

    protected fun showPermisster(mContext: FragmentActivity, titleContent: String, permissionStr: MutableList<String>,
                                 ok: () -> Unit
    ) {
        KotlinPermissionUtils.showPermissionX(mContext, titleContent, permissionStr, { ok() })
    }

    /**
     * 生命周期
     */

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the push receiver only gets broadcasts while the activity is
        // visible.
        registerReceivers()
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver created in the last onStart; the reference is kept, and the
        // next onStart replaces it.
        if (myBoreciver != null) {
            unregisterReceiver(myBoreciver)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 打开小程序
     */
    fun openXCXWeiXin() {
        var api = UMShareAPI.get(this)
        // When DataMessageVo.mIsOnLine is false, the user gets a phone call to
        // DataMessageVo.SERVICE instead of the mini program.
        if (!DataMessageVo.mIsOnLine) {
            KotlinPhoneUtil.playPhone(this, DataMessageVo.SERVICE)
            return
        }
        // Without WeChat installed, it shows a toast and then falls back to the same service phone
        // call.
        if (!api.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            T.showToast(this, getString(R.string.please_install_weixin_line))
            KotlinPhoneUtil.playPhone(this, DataMessageVo.SERVICE)
            return
        }
        // The WeChat API is created with DataMessageVo.APP_ID, and the request names the mini
        // program and the page path to open.
        var iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, DataMessageVo.APP_ID);
        var req = WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";
        req.path = "/pages/user/help/main.html";
        // Always opens the release build; the type constant chooses between development, trial and
        // release builds.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }

}
