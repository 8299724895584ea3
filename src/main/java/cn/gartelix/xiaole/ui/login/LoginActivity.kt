/*
 * Drives the login screen: it checks phone, password or SMS-code input, sends requests through
 * LoginModel and reacts to the LiveData results that model exposes. Social logins run the platform
 * SDK first: Umeng for WeChat, QQ and Sina, and Alipay's AuthTask on a worker thread that posts
 * back through mHandler. The returned user data is kept in mMap and then submitted, and a null
 * result from that submit sends the user to phone binding using mMap. Each successful login stores
 * the user in UserDbHelp, replaces the saved token, fills DataMessageVo and opens the main screen.
 * Click handlers set the login-type, app-id and map fields before the callbacks read them.
 */
package cn.gartelix.xiaole.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.service.BindUmService
import cn.gartelix.xiaole.ui.login.ViewModel.LoginModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.PayResult

import com.alipay.sdk.app.AuthTask
import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.kotlin.KotlinEditeTextUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.uuzuche.lib_zxing.activity.CodeUtils

class LoginActivity : BaseActivity() {

    /**
     * Filled only by the Baidu location callback in initBaiDu. These stay null until a fix arrives
     * and are passed unchanged to the SMS login request.
     */
    private var mLat: String? = null
    private var mLng: String? = null
    private var mCity: String? = null
    private var mProvince: String? = null

    /**
     * Created on first access and scoped to this activity through ViewModelProviders, so every
     * observer below and every request share one LoginModel.
     */
    private val loginViewModel: LoginModel by lazy {
        ViewModelProviders.of(this).get(LoginModel::class.java)
    }

    /**
     * Read by the phone field's watcher to pick which enable check to run. submit() recomputes it
     * from the toggle label before use.
     */
    private var isPasLogin = false

    /**
     * Message tag shared by the Alipay worker thread and mHandler, so that handleMessage only
     * treats that post as an auth result.
     */
    private var SDK_AUTH_FLAG = 2
    /**
     * Set by a social-login click before the SDK call, then read in authListener and in the
     * bind-phone branch to tell the platforms apart.
     */
    private var mThreaLoginType = ""
    private var mAppId = ""
    /**
     * Holds either the raw platform user data from authListener or the key/value pairs parsed from
     * the Alipay result. The bind-phone branch reads it when the server returns no user.
     */
    private var mMap: HashMap<String, String>? = null

    /**
     * Request code for the scanner screen, matched in onActivityResult.
     */
    val ASK_CODE = 1001

    private var mDbHelp: UserDbHelp? = null

    /**
     * initEvent must run before initViewModel, because the sendCode observer dereferences
     * mJavaCountdownUti with !!. mDbHelp is also dereferenced with !! in the login observers, so
     * it has to be set before any login result is delivered.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {

        initEvent()
        initListener()
        initViewModel()

        clearUserInfom()
        mDbHelp = UserDbHelp.get_Instance(applicationContext)

    }

    /**
     * Requests location permission with a reason message, then records the latest fix.
     * locationErrorItem ignores errors, so earlier values (or null) remain in the fields.
     */
    private fun initBaiDu() {
        showLocationPermission("登陆需获取用户信息") {
            val baiDu = BaiduLocation.getInstance()
            baiDu?.initBaid(this)
            baiDu?.startLocation(this, object : BaiduLocation.BaiduLocationListener {
                override fun locationItem(location: BDLocation?) {
                    if (location != null) {
                        mLat = location.latitude.toString()
                        mLng = location.longitude.toString()
                        mCity = location.city
                        mProvince = location.province
                    }
                }

                override fun locationErrorItem(error: Int) {

                }

            })

        }
    }


    /**
     * When the activity receives a new intent, the send-code button is re-enabled and the global
     * session is wiped again, just as it is at creation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val textView = findViewById<Button>(R.id.btn_login_send_code)
        textView.isEnabled = true
        clearUserInfom()
    }

    /**
     * 登陆注销
     */
    private fun clearUserInfom() {
        DataMessageVo.login = false
        DataMessageVo.token = ""
        DataMessageVo.userId = ""
        DataMessageVo.phone = ""
        DataMessageVo.isCompany = "0"
        UserDbHelp.get_Instance(applicationContext)!!.clear()
    }

    /**
     * Turns on Umeng's authorize-before-user-info mode so that getPlatformInfo triggers an auth
     * step. It also obtains the shared countdown helper with a no-op listener, which onRestart
     * later replaces. Finally it makes the two agreement titles in the notice text open their
     * pages in a web view.
     */
    private fun initEvent() {

        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)

        mJavaCountdownUti = JavaCountdownUtil.getInstance()
        mJavaCountdownUti?.setOnNullRestartClickListener {

        }

        val textView = findViewById<TextView>(R.id.tv_login_agreement)
        Util.spangStringLintener(textView, "我已阅读并同意 ", "、", "。",
                "《小乐到家用户协议》", "《隐私政策》",
                object : Util.SpannableStringListener {
                    override fun item() {
                        mResultTo.startNoNetWebView(DataMessageVo.HTTP_YHXIEYI, "用户协议")
                    }
                }, object : Util.SpannableStringListener {
            override fun item() {
                mResultTo.startNoNetWebView(DataMessageVo.HTTP_YSZC, "隐私政策")
            }
        })

    }

    /**
     * Countdown helper for the send-code button. It is started by the sendCode observer, stopped
     * in onStop and clearInputContent, restarted in onRestart and destroyed in onDestroy.
     */
    var mJavaCountdownUti: JavaCountdownUtil? = null
    private fun initListener() {
        findViewById<TextView>(R.id.tv_login_register).setOnClickListener {
            mResultTo.startRegiter()
        }

        findViewById<TextView>(R.id.tv_login_n_psw).setOnClickListener {
            mResultTo.startForgetPSW()
        }

        // The label shows the mode you would switch to. Tapping it flips the label, the isPasLogin
        // flag and which input row (password or code) is visible.
        findViewById<TextView>(R.id.tv_login_pas).setOnClickListener {
            val psw = KotlinStringUtil.getObjectToStr(findViewById<TextView>(R.id.tv_login_pas))
            if (psw == "短信验证码登录") {
                isPasLogin = true
                findViewById<TextView>(R.id.tv_login_pas).text = "账号密码登录"
                showPswView(false)
            } else {
                showPswView(true)
                isPasLogin = false
                findViewById<TextView>(R.id.tv_login_pas).text = "短信验证码登录"
            }
        }

        // Only the phone format is checked here. On success the sendCode observer shows a toast
        // (or autofills the code) and starts the button countdown.
        findViewById<Button>(R.id.btn_login_send_code).setOnClickListener {
            val phone = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_phone))
            if (!KotlinPhoneUtil.isPhoneNum(phone)) {
                T.showToast(this, R.string.please_right_phone)
                return@setOnClickListener
            }

            loginViewModel.getCode(this, phone, 0)
        }

        // The WeChat, Sina and QQ handlers follow the same order: agreement check, record login
        // type and app id, install check, then fetch platform info. The result arrives in
        // authListener.
        findViewById<ImageView>(R.id.iv_login_weixin).setOnClickListener {

            if (!isAgement()) {
                return@setOnClickListener
            }

            mThreaLoginType = DataMessageVo.LOGIN_WEIXIN_TAG
            mAppId = DataMessageVo.APP_ID

            val umShareAPI = UMShareAPI.get(this)
            if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                T.showToast(this, getString(R.string.please_install_weixin))
                return@setOnClickListener
            }
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        }

        findViewById<ImageView>(R.id.iv_login_xinlang).setOnClickListener {

            if (!isAgement()) {
                return@setOnClickListener
            }

            mThreaLoginType = DataMessageVo.LOGIN_SINA_TAG
            mAppId = DataMessageVo.SINA_ID

            val umShareAPI = UMShareAPI.get(this)
            if (!umShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                T.showToast(this, getString(R.string.please_instanll_sina))
                return@setOnClickListener
            }
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener)


        }

        findViewById<ImageView>(R.id.iv_login_qq).setOnClickListener {
            if (!isAgement()) {
                return@setOnClickListener
            }

            mThreaLoginType = DataMessageVo.LOGIN_QQ_TAG
            mAppId = DataMessageVo.QQAPP_ID

            val umShareAPI = UMShareAPI.get(this)
            if (!umShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                T.showToast(this, getString(R.string.please_instanll_qq))
                return@setOnClickListener
            }
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        }

        // Alipay needs no installed-app check here. The model returns an auth string through
        // getAlipayLoginResult, which is passed on to startAlipayLogin.
        findViewById<ImageView>(R.id.iv_login_zhifu).setOnClickListener {
            if (!isAgement()) {
                return@setOnClickListener
            }

            mThreaLoginType = DataMessageVo.LOGIN_ALIPAY_TAG
            mAppId = DataMessageVo.ALIPAY_ID

            loginViewModel.submitAlipayLogin(this)
        }

        findViewById<Button>(R.id.btn_login_login).setOnClickListener {
            submit()
        }

        // The clear icon is shown only while the password is visible, and the password field is
        // switched between hidden and plain text together with it.
        findViewById<CheckBox>(R.id.cb_login_lookpsw).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<ImageView>(R.id.iv_login_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_login_clear).visibility = View.GONE
            }
            KotlinEditeTextUtil.showPassWord(isChecked, findViewById(R.id.et_login_psw))
        }

        // Clearing the password disables the login button directly, because setText("") would
        // otherwise rely on the watcher to do it.
        findViewById<ImageView>(R.id.iv_login_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_login_psw).setText("")
            setLoginBg(false)
        }

        findViewById<EditText>(R.id.et_login_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The phone field feeds both modes, so the mode flag decides whether the password or
            // the code is checked alongside it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isPasLogin) {
                    pseLogin()
                } else {
                    CodeLogin()
                }
            }

        })

        findViewById<EditText>(R.id.et_login_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                CodeLogin()
            }

        })

        findViewById<EditText>(R.id.et_login_psw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pseLogin()
            }

        })

        // Camera and storage permissions are requested first. The scan result returns through
        // onActivityResult with ASK_CODE and lands in the invite-code field that submit() sends.
        findViewById<ImageView>(R.id.iv_login_send_zxing).setOnClickListener {
            //扫一扫邀请码
            showPermisster(this, "调起扫描功能，需要请求相机权限",
                    mutableListOf(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mResultTo.startSecond(ASK_CODE)
            }
        }

    }

    /**
     * 清楚所有输入的数据
     */
    private fun clearInputContent() {
        findViewById<EditText>(R.id.et_login_code).setText("")
        findViewById<EditText>(R.id.et_login_psw).setText("")
        mJavaCountdownUti?.stop()
    }

    private fun initViewModel() {
        // The value 0 shows the progress dialog and 1 hides it. Null or any other value is
        // ignored.
        loginViewModel.isShowProgress.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            if (it == 0) {
                showProgress()
            } else if (it == 1) {
                dismissProgress()
            }
        })

        // isExist == 0 reveals the invite-code row and its divider. When DataMessageVo.isBug is
        // set, the returned code is filled in directly instead of showing the success toast.
        loginViewModel.sendCode.observe(this, Observer {
            if (it != null) {
                findViewById<LinearLayout>(R.id.ll_login_zxing).visibility = if (it.isExist == 0) View.VISIBLE else View.GONE
                findViewById<View>(R.id.view_line_login).visibility = if (it.isExist == 0) View.VISIBLE else View.GONE
            }
            if (DataMessageVo.isBug) {
                if (it != null) {
                    findViewById<EditText>(R.id.et_login_code).setText(it.vcode)
                }
            } else {
                T.showToast(this, getString(R.string.code_success))
            }
            mJavaCountdownUti!!.startTime(this, R.color.white, R.color.white,
                    R.drawable.shape_bt_green, R.drawable.shape_bt_gray,
                    findViewById(R.id.btn_login_send_code))
        })

        // Saves the user locally and deletes the old token before storing the new one. It then
        // marks the session logged in, navigates, and starts BindUmService with empty arguments.
        loginViewModel.loginSMS.observe(this, Observer {
            mDbHelp!!.addUseInfom(it.userId, it.token, it.phone, it.nickname, it.enterpriseUser.toString(), it.signature)

            SaveTokenUtil.getInstance().apply {
                delectTokenTag()
                putTokenTag(it.token)
            }
            DataMessageVo.login = true
            DataMessageVo.token = it.token
            DataMessageVo.userId = it.userId
            DataMessageVo.phone = it.phone
            DataMessageVo.isCompany = it.enterpriseUser.toString()
            startIntents(it.registerAwardMoney)

            BindUmService.startActionFoo(this, "", "")
        })

        // Same completion steps as the SMS login observer, for the password login result.
        loginViewModel.loginPsw.observe(this, Observer {
            mDbHelp!!.addUseInfom(it.userId, it.token, it.phone, it.nickname, it.enterpriseUser.toString(), it.signature)

            SaveTokenUtil.getInstance().apply {
                delectTokenTag()
                putTokenTag(it.token)
            }
            DataMessageVo.login = true
            DataMessageVo.token = it.token
            DataMessageVo.userId = it.userId
            DataMessageVo.phone = it.phone
            DataMessageVo.isCompany = it.enterpriseUser.toString()
            startIntents(it.registerAwardMoney)
            BindUmService.startActionFoo(this, "", "")
        })

        // A null result means the third-party account has no bound phone. Each branch reads the
        // platform-specific keys from mMap (Sina uses ID and cover_image_phone, QQ passes an empty
        // unionid) and opens the bind screen. A null mMap skips the bind screen, but the activity
        // still finishes.
        loginViewModel.getSubmitLoginResult.observe(this, Observer {
            if (it == null) {
                // 第三方未绑定手机号
                if (mThreaLoginType == DataMessageVo.LOGIN_WEIXIN_TAG) {
                    val map = mMap
                    if (map != null)
                        mResultTo.startBindPhone(mThreaLoginType, mAppId,
                                map[LoginBindPhoneActivity.unionid]!!,
                                map[LoginBindPhoneActivity.name]!!,
                                map[LoginBindPhoneActivity.openId]!!,
                                map["profile_image_url"]!!)
                } else if (mThreaLoginType == DataMessageVo.LOGIN_ALIPAY_TAG) {
                    val map = mMap
                    if (map != null)
                        mResultTo.startBindPhone(mThreaLoginType, map[LoginBindPhoneActivity.ALIPAY_APPID]!!,
                                map[LoginBindPhoneActivity.ALIPAY_CODEID]!!,
                                map["cover_image_phone"] ?: "")
                    mResultTo.finishBase()
                } else if (mThreaLoginType == DataMessageVo.LOGIN_QQ_TAG) {
                    val map = mMap
                    if (map != null)
                        mResultTo.startBindPhone(mThreaLoginType, mAppId, "",
                                map[LoginBindPhoneActivity.name]!!,
                                map[LoginBindPhoneActivity.openId]!!,
                                map["profile_image_url"]!!)
                } else if (mThreaLoginType == DataMessageVo.LOGIN_SINA_TAG) {
                    val map = mMap
                    if (map != null)
                        mResultTo.startBindPhone(mThreaLoginType, mAppId, "",
                                map[LoginBindPhoneActivity.name]!!,
                                map[LoginBindPhoneActivity.ID]!!,
                                map["cover_image_phone"]!!)
                }
                mResultTo.finishBase()
                return@Observer
            }

            mDbHelp!!.addUseInfom(it.userId, it.token, it.phone, it.nickname, it.enterpriseUser.toString(), it.signature)

            SaveTokenUtil.getInstance().apply {
                delectTokenTag()
                putTokenTag(it.token)
            }

            // This path sets login, token, userId, phone and isCompany. None of them keep the
            // values clearUserInfom left.
            DataMessageVo.login = true
            DataMessageVo.token = it.token
            DataMessageVo.userId = it.userId
            DataMessageVo.phone = it.phone
            DataMessageVo.isCompany = it.enterpriseUser.toString()
            startIntents(it.registerAwardMoney)

            BindUmService.startActionFoo(this, "", "")
        })

        // The emitted value is the auth info string that the Alipay SDK expects.
        loginViewModel.getAlipayLoginResult.observe(this, Observer {
            startAlipayLogin(it)
        })
    }

    /**
     * Every login action is gated on the agreement checkbox, and a toast explains why nothing
     * happened when it is unchecked.
     */
    private fun isAgement(): Boolean {
        if (!findViewById<CheckBox>(R.id.rb_login_select).isChecked) {
            T.showToast(this, "请同意协议")
            return false
        }
        return true
    }

    /**
     * The label is read again here, so the visible label, not an earlier toggle, decides the path.
     * The text "短信验证码登录" means the password row is showing. Checks run in order (agreement, empty
     * phone, phone format, then password or code), and the first failure returns after a toast.
     */
    private fun submit() {

        isPasLogin = KotlinStringUtil.getObjectToStr(findViewById<TextView>(R.id.tv_login_pas)) == "短信验证码登录"

        if (!isAgement()) {
            return
        }
        val phone = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_phone))
        if (KotlinStringUtil.isEmpty(phone)) {
            T.showToast(this, R.string.please_phone)
            return
        }

        if (!KotlinPhoneUtil.isPhoneNum(phone)) {
            T.showToast(this, getString(R.string.please_right_phone))
            return
        }

        if (isPasLogin) {
            val psw = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_psw))
            if (KotlinStringUtil.isEmpty(psw)) {
                T.showToast(this, getString(R.string.please_psw))
                return
            }

            loginViewModel.getPswLogin(this, "", psw, phone, "")
        } else {
            val code = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_code))
            if (KotlinStringUtil.isEmpty(code)) {
                T.showToast(this, R.string.please_code)
                return
            }
            val invitationCode = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_zxing))
            // The location fields may still be null here, and the invite code may be empty when
            // nothing was typed or scanned.
            loginViewModel.getSmsLogin(this, phone, code, mCity, mProvince, mLat, mLng, invitationCode)
        }

    }

    /**
     * Enables the login button only when both the phone and the password are non-empty.
     */
    private fun pseLogin() {
        val phone = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_phone))
        val psw = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_psw))
        if (KotlinStringUtil.isEmpty(phone) || KotlinStringUtil.isEmpty(psw)) {
            setLoginBg(false)
            return
        }
        setLoginBg(true)
    }

    /**
     * Enables the login button only when both the phone and the SMS code are non-empty.
     */
    private fun CodeLogin() {
        val phone = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_phone))
        val code = KotlinStringUtil.getObjectToStr(findViewById<EditText>(R.id.et_login_code))

        if (KotlinStringUtil.isEmpty(phone) || KotlinStringUtil.isEmpty(code)) {
            setLoginBg(false)
            return
        }
        setLoginBg(true)
    }

    /**
     * Clickability and background are changed together, so the grey look always means taps are
     * ignored.
     */
    private fun setLoginBg(isShow: Boolean) {
        findViewById<Button>(R.id.btn_login_login).isClickable = isShow
        findViewById<Button>(R.id.btn_login_login).setBackgroundResource(if (isShow) R.drawable.shape_bt_green else R.drawable.shape_bt_ungreen)
    }

    /**
     * Exactly one of the password row and the code row is visible at a time.
     */
    private fun showPswView(isPsw: Boolean) {
        findViewById<LinearLayout>(R.id.ll_login_paw).visibility = if (isPsw) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_login_code).visibility = if (isPsw) View.GONE else View.VISIBLE
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_login
    }

    override fun onStop() {
        super.onStop()
        mJavaCountdownUti?.stop()
    }

    /**
     * The no-op listener from initEvent is replaced with one that returns the send button to its
     * idle state: enabled, green background, white text and the request-code label.
     */
    override fun onRestart() {
        super.onRestart()
        mJavaCountdownUti?.setOnNullRestartClickListener {
            findViewById<Button>(R.id.btn_login_send_code).isEnabled = true
            findViewById<Button>(R.id.btn_login_send_code).text = "获取验证码"
            findViewById<Button>(R.id.btn_login_send_code).setBackgroundResource(R.drawable.shape_bt_green)
            findViewById<Button>(R.id.btn_login_send_code).setTextColor(Color.WHITE)

        }
        mJavaCountdownUti?.restart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mJavaCountdownUti?.destroy()
    }

    /**
     * The event is forwarded to UMShareAPI before the null check, so social auth results reach the
     * SDK even when data is null. Only an OK result from the scanner is parsed. A success type
     * fills the invite code, and a failed type shows a parse-failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == ASK_CODE && resultCode == Activity.RESULT_OK) {
            val type = data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            if (type == CodeUtils.RESULT_SUCCESS) {
                val content = data.getStringExtra(CodeUtils.RESULT_STRING)
                bingAskCode(content)
            } else if (type == CodeUtils.RESULT_FAILED) {
                T.showToast(this, "解析失败")
            }
        }
    }

    /**
     * 绑定扫描邀请码
     */
    private fun bingAskCode(content: String?) {
        findViewById<EditText>(R.id.et_login_zxing).setText(content)
    }


    /**
     * A zero award opens main with no extra. For example, an award of 5.0 calls startMain(1, 5.0).
     * Both paths clear the inputs and finish this screen.
     */
    private fun startIntents(money: Double) {
        if (money == 0.00) {
            mResultTo.startMain()
            clearInputContent()
            mResultTo.finishBase()
            return
        }
        mResultTo.startMain(1, money)
        clearInputContent()
        mResultTo.finishBase()
    }

    /**
     * mMap is stored before submitThreaLogin, so a later null result can use it for phone binding.
     * WeChat sends its unionid as the tag. QQ's avatar URL is passed through Html.fromHtml to turn
     * HTML entities back into plain characters. Sina uses uid as its id.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            showProgress()

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            mMap = data as HashMap<String, String>
            dismissProgress()

            when (mThreaLoginType) {
                DataMessageVo.LOGIN_WEIXIN_TAG -> {
                    val tag = data["unionid"]
                    val openId = data["openid"]
                    val cover_image_phone = data["profile_image_url"]

                    loginViewModel.submitThreaLogin(this@LoginActivity,
                            mAppId, openId, "",
                            mThreaLoginType, tag, cover_image_phone)
                }
                DataMessageVo.LOGIN_QQ_TAG -> {
                    val openId = data["openid"]
                    val cover_image_phone = data["profile_image_url"]

                    loginViewModel.submitThreaLogin(this@LoginActivity,
                            mAppId, openId, "",
                            mThreaLoginType, "",
                            if (KotlinStringUtil.isEmpty(cover_image_phone)) "" else Html.fromHtml(cover_image_phone).toString())
                }
                DataMessageVo.LOGIN_SINA_TAG -> {
                    val openId = data["uid"]
                    val cover_image_phone = data["cover_image_phone"]

                    loginViewModel.submitThreaLogin(this@LoginActivity,
                            mAppId, openId, "",
                            mThreaLoginType, "",
                            cover_image_phone)
                }
            }

            clearInputContent()

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            dismissProgress()
            Toast.makeText(this@LoginActivity, "取消了", Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dismissProgress()
            Toast.makeText(this@LoginActivity, "失败：" + t.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 支付宝授权
     */
    private fun startAlipayLogin(orderInfo: String) {
        val runnable = Runnable {
            val authTask = AuthTask(this@LoginActivity)
            val result = authTask.authV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val authThread = Thread(runnable)
        authThread.start()
    }

    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as (Map<String, String>)
                    val authResult = PayResult(map)
                    val resultInfo = authResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = authResult.getResultStatus()
                    // 判断resultStatus 为“9000”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //authInfo从="&"来分割
                        val split = resultInfo.split("&")
                        if (split == null || split.isEmpty()) {
                            T.showToast(this@LoginActivity, "授权失败")
                            return
                        }
                        mMap = HashMap()
                        for (map in split) {
                            val value = map.split("=")
                            mMap!!.put(value[0], value[1])
                        }
                        loginViewModel.submitThreaLogin(this@LoginActivity,
                                mMap!![LoginBindPhoneActivity.ALIPAY_APPID],
                                "",
                                mMap!![LoginBindPhoneActivity.ALIPAY_CODEID],
                                DataMessageVo.LOGIN_ALIPAY_TAG, "", "")
                        clearInputContent()

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(this@LoginActivity, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }

    //点击返回按钮
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // event is dereferenced with !!. A back key release is always consumed: it shows the
        // "press again" toast, and only when handleOnDoubleClick returns true does it finish this
        // activity and all others through appManager.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            T.showToast(this, "再按一次退出")
            if (KotlinUtil.handleOnDoubleClick()) {
                mResultTo.finishBase()
                appManager.finishAllActivity()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
