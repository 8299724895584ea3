/*
 * Lets a user who signed in through a third-party account (WeChat, Alipay, QQ or Sina login tag)
 * bind a phone number to it. initEvent reads the login type and account fields from the launching
 * intent. initListener wires the buttons to the view model's getCode and submitPhone calls.
 * initViewModel observes the view model's LiveData for the progress state, the sent code and the
 * bind result. A bind result is stored locally and the app moves to the main screen. A shared
 * countdown object drives the send-code button: it is stopped in onStop, resumed in onRestart and
 * destroyed in onDestroy.
 */
package cn.gartelix.xiaole.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.service.BindUmService
import cn.gartelix.xiaole.ui.login.ViewModel.LoginBindViewModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.utils.Util

import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.java.JavaCountdownUtil.OnNullRestartClickListener
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation

import kotlinx.android.synthetic.main.activity_login_bind_phone.*
import com.uuzuche.lib_zxing.activity.CodeUtils

class LoginBindPhoneActivity : BaseActivity(){
    /**
     * Lazy, so the ViewModel is first requested from inside onInitCreateView or a later callback,
     * not while the activity is being constructed.
     */
    private val loginBindViewModel by lazy {
        ViewModelProviders.of(this).get(LoginBindViewModel::class.java)
    }
    /**
     * Obtained through getInstance in initEvent; the observers below and the lifecycle callbacks
     * all work on this same object.
     */
    var mJavaCountdownUti: JavaCountdownUtil? = null
    /**
     * Defaults to empty strings; getStringExtra overwrites them with null when the intent lacks
     * the matching key.
     */
    private var mOpenId: String? = ""
    private var mUnionid: String? = ""
    private var mName: String? = ""
    private var mAppId: String? = ""
    private var mType: String? = ""
    private var mAlipay_Appid: String? = ""
    private var mAlipay_Codeid: String? = ""
    private var mHearImg: String? = ""
    private var mDbHelp: UserDbHelp? = null
    /**
     * Only the location callback in initBaiDu assigns these; until it does they stay null, and
     * submit passes them to submitPhone unchanged.
     */
    private var mLat: String? = null
    private var mLng: String? = null
    private var mCity: String? = null
    private var mProvince: String? = null
    /**
     * Request code for the scan screen, matched again in onActivityResult.
     */
    val ASK_CODE = 1001


    override fun setInitContentView(): Int {
      return R.layout.activity_login_bind_phone
    }

    /**
     * initEvent runs first, so the account fields are filled before any click can reach submit;
     * mDbHelp is only needed later, by the bind-result observer.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        mDbHelp = UserDbHelp.get_Instance(applicationContext)
    }


    /**
     * 百度定位
     */
    private fun initBaiDu(){
        // Location starts only after the permission callback runs; each fix overwrites all four
        // location fields.
        showLocationPermission("登陆需获取用户信息") {
            BaiduLocation.getInstance()?.run {
                initBaid(this@LoginBindPhoneActivity)
                startLocation(this@LoginBindPhoneActivity, object : BaiduLocation.BaiduLocationListener {
                    override fun locationItem(location: BDLocation?) {
                        location?.let {
                            mLat = it.latitude.toString()
                            mLng = it.longitude.toString()
                            mCity = it.city
                            mProvince = it.province
                        }
                    }

                    // Errors are ignored, so the fields keep whatever values they held before.
                    override fun locationErrorItem(error: Int) {}
                })
            }
        }
    }

    private fun initEvent(){
        if (intent != null) {
            // mType selects which extras are read. For example, the QQ tag reads openid, name and
            // appId, while mUnionid stays empty. A type matching no branch leaves every account
            // field at its default.
            mType = intent.getStringExtra(type)
            mHearImg = intent.getStringExtra(mHearImgerParameter)
            if (mType == DataMessageVo.LOGIN_WEIXIN_TAG) {
                mOpenId = intent.getStringExtra(openId)
                mName = intent.getStringExtra(name)
                mUnionid = intent.getStringExtra(unionid)
                mAppId = intent.getStringExtra(appId)
            } else if (mType == DataMessageVo.LOGIN_ALIPAY_TAG) {
                mAlipay_Appid = intent.getStringExtra(ALIPAY_APPID)
                mAlipay_Codeid = intent.getStringExtra(ALIPAY_CODEID)
            } else if (mType == DataMessageVo.LOGIN_QQ_TAG) {
                mOpenId = intent.getStringExtra(openId)
                mName = intent.getStringExtra(name)
                mAppId = intent.getStringExtra(appId)
            } else if (mType == DataMessageVo.LOGIN_SINA_TAG) {
                mOpenId = intent.getStringExtra(openId)
                mName = intent.getStringExtra(name)
                mAppId = intent.getStringExtra(appId)
            }
        }
        // Starts with a listener that does nothing; onRestart replaces it with one that resets the
        // send-code button.
        mJavaCountdownUti = JavaCountdownUtil.getInstance()
        mJavaCountdownUti?.setOnNullRestartClickListener(object : OnNullRestartClickListener{
            override fun onNullRestartClickItem() {
            }
        })
        // Builds the agreement line with two clickable spans; each opens its document in a web
        // view.
        Util.spangStringLintener(tv_login_agreement,"我已阅读并同意 ","、","。","《小乐到家用户协议》","《隐私政策》",object : Util.SpannableStringListener{
            override fun item() {
                mResultTo.startNoNetWebView(DataMessageVo.HTTP_YHXIEYI,"用户协议")
            }
        },object : Util.SpannableStringListener{
            override fun item() {
                mResultTo.startNoNetWebView(DataMessageVo.HTTP_YSZC,"隐私政策")
            }
        })
    }

    private fun initListener(){

        btn_login_bind_next.setOnClickListener {
            submit()
        }

        btn_login_bind_send_code.setOnClickListener {
            var phone = KotlinStringUtil.getObjectToStr(et_login_bind_phone)
            // The code is requested only for a phone number that passes isPhoneRight; otherwise
            // the click ends here.
            if (!KotlinPhoneUtil.isPhoneRight(this,et_login_bind_phone)) return@setOnClickListener
            loginBindViewModel.getCode(this,phone,1)
        }

        iv_login_bind_send_zxing.setOnClickListener{
            // Camera and storage permissions are requested first, and the scan screen is launched
            // with ASK_CODE only from the grant callback.
            showPermisster(this,"调起扫描功能，需要请求相机权限", mutableListOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                mResultTo.startSecond(ASK_CODE)
            }
        }
    }

    private fun submit(){
        val phone = KotlinStringUtil.getObjectToStr(et_login_bind_phone)
        // Checks run in order: phone format, then a non-empty code. The zxing field is optional
        // and is sent even when empty.
        if (!KotlinPhoneUtil.isPhoneRight(this,et_login_bind_phone)) return
        val code = KotlinStringUtil.getObjectToStr(et_login_bind_code)
        if(KotlinStringUtil.isEmpty(code)){
            T.showToast(this,R.string.please_code)
            return
        }
        val zxing = KotlinStringUtil.getObjectToStr(et_login_bind_zxing)
        // The argument set depends on the login type. Alipay sends its app id and auth code with
        // an empty openId. WeChat adds the unionid. QQ and Sina send an empty unionid. Any other
        // type submits nothing. Every branch requires the hearImg extra, and Alipay also requires
        // auth_code, because !! throws on null.
        if (mType == DataMessageVo.LOGIN_ALIPAY_TAG) {
            loginBindViewModel.submitPhone(this,mAlipay_Appid,"",mType,mAlipay_Codeid!!,phone,code,"","",mHearImg!!,zxing,mCity,mProvince,mLat,mLng)
        } else if (mType == DataMessageVo.LOGIN_WEIXIN_TAG) {
            loginBindViewModel.submitPhone(this,mAppId,mOpenId,mType,"",phone,code,mName,mUnionid,mHearImg!!,zxing,mCity,mProvince,mLat,mLng)
        } else if (mType == DataMessageVo.LOGIN_SINA_TAG) {
            loginBindViewModel.submitPhone(this,mAppId,mOpenId,mType,"",phone,code,mName,"",mHearImg!!,zxing,mCity,mProvince,mLat,mLng)
        } else if (mType == DataMessageVo.LOGIN_QQ_TAG) {
            loginBindViewModel.submitPhone(this,mAppId,mOpenId,mType,"",phone,code,mName,"",mHearImg!!,zxing,mCity,mProvince,mLat,mLng)
        }
    }

    private fun initViewModel(){
        loginBindViewModel.apply {
            isShowProgress.observe(this@LoginBindPhoneActivity, Observer {
                // 0 shows the progress dialog, 1 dismisses it, and any other value is ignored.
                when(it){
                    0 -> showProgress()
                    1 -> dismissProgress()
                }
            })

            sendCode.observe(this@LoginBindPhoneActivity, Observer {
                if(null != it){
                    // An isExist of 0 shows both the zxing row and its divider line; any other
                    // value, such as 1, hides both.
                    ll_login_bind_zxing.visibility =
                        if(it.isExist == 0) View.VISIBLE
                        else View.GONE
                    view_login_bind_line.visibility = if(it.isExist != 0) View.GONE else View.VISIBLE
                }
                // With the debug flag set, the returned vcode is filled in automatically;
                // otherwise a toast appears. The countdown starts in both cases.
                if(DataMessageVo.isBug) it?.let { et_login_bind_code.setText(it.vcode) }
                else T.showToast(this@LoginBindPhoneActivity,getString(R.string.code_success))
                mJavaCountdownUti!!.startTime(this@LoginBindPhoneActivity,R.color.white,R.color.white
                    ,R.drawable.shape_bt_green
                    ,R.drawable.shape_bt_gray,btn_login_bind_send_code)
            })

            getBindPhoneResult.observe(this@LoginBindPhoneActivity, Observer {
                // Order matters here. The user is saved to the database, the old token is deleted
                // before the new one is stored, the globals are set, and only then does navigation
                // start, followed by the service call with empty arguments.
                mDbHelp!!.addUseInfom(it.userId,it.token, it.phone, it.nickname,it.enterpriseUser.toString(),it.signature)
                SaveTokenUtil.getInstance().delectTokenTag()
                SaveTokenUtil.getInstance().putTokenTag(it.token)
                DataMessageVo.login = true
                DataMessageVo.token = it.token
                DataMessageVo.userId = it.userId
                DataMessageVo.phone = it.phone
                DataMessageVo.isCompany = it.enterpriseUser.toString()
                startIntents(it.registerAwardMoney)
                BindUmService.startActionFoo(this@LoginBindPhoneActivity, "", "")
            })
        }
    }

    private fun startIntents(registerAwardMoney: Double){
        // For example, 0.0 opens the main screen plainly, while 5.0 calls startMain(1, 5.0).
        if(registerAwardMoney == 0.0) mResultTo.startMain()
        else mResultTo.startMain(1,registerAwardMoney)
    }

    override fun onStop() {
        super.onStop()
        // Pauses the countdown while the screen is hidden; onRestart resumes it.
        mJavaCountdownUti?.stop()
    }

    override fun onRestart() {
        super.onRestart()
        mJavaCountdownUti?.run {
            // Registered before restart() is called. Its body re-enables the send-code button with
            // the green background, white text and the default label.
            setOnNullRestartClickListener(object : OnNullRestartClickListener {
                override fun onNullRestartClickItem() {
                    btn_login_bind_send_code.isEnabled = true
                    btn_login_bind_send_code.text = "获取验证码"
                    btn_login_bind_send_code.setBackgroundResource(R.drawable.shape_bt_green)
                    btn_login_bind_send_code.setTextColor(Color.WHITE)
                }
            })
            restart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared countdown together with this screen.
        mJavaCountdownUti?.destroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data return here, so a scan closed without data does nothing.
        data?:return
        when(requestCode){
            ASK_CODE -> if (resultCode == Activity.RESULT_OK) {
                // A missing result type defaults to success, so the string extra is then read.
                data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).let {
                    when(it){
                        CodeUtils.RESULT_SUCCESS -> bingAskCode(data.getStringExtra(CodeUtils.RESULT_STRING))
                        CodeUtils.RESULT_FAILED -> T.showToast(this,"解析失败")

                        else ->{}
                    }
                }
            }
            else ->{

            }
        }
    }

    /**
     * 设置Zxing
     */
    private fun bingAskCode(code: String?){
        // The scanned text lands in the zxing field, which submit later sends to submitPhone.
        et_login_bind_zxing.setText(code)
    }


    /**
     * Intent extra keys; the launching code must use these exact names for initEvent to find the
     * values.
     */
    companion object{

        val mHearImgerParameter = "hearImg"

        val openId = "openid"
        val unionid = "unionid"
        val name = "name"
        val type = "openType"
        val appId = "appId"
        val ALIPAY_APPID = "app_id"
        val ALIPAY_CODEID = "auth_code"
        val ID = "uid"
    }


}
