/*
 * Runs the registration screen: it starts location lookup, validates the phone and SMS code, and
 * sends the form through RegisterViewModel. Province, city and coordinates are filled in by the
 * location callback whenever it fires, and submit sends whatever values they hold at that moment.
 * LiveData observers react to the ViewModel: they toggle the progress dialog, show or hide the
 * scan row, and start the send-code countdown. After a successful register, the observers save the
 * session to UserDbHelp, SaveTokenUtil and DataMessageVo, then open the main screen. The shared
 * countdown follows the lifecycle: it stops in onStop, restarts in onRestart and is destroyed in
 * onDestroy.
 */
package cn.gartelix.xiaole.ui.login

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.login.ViewModel.RegisterViewModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.utils.Util

import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation

import kotlinx.android.synthetic.main.activity_register_normal.*
import com.uuzuche.lib_zxing.activity.CodeUtils

class RegisterNormalActivity : BaseActivity() {
    /**
     * Lazy, so the ViewModel is first fetched from ViewModelProviders once the activity exists; it
     * is scoped to this activity.
     */
    private val registerViewModel : RegisterViewModel by lazy {  ViewModelProviders.of(this).get(RegisterViewModel::class.java) }
    /**
     * Shared instance from getInstance, assigned in initEvent; the sendCode observer starts it
     * after every code request.
     */
    var mJavaCountdownUti: JavaCountdownUtil?=null
    private var mDbHelp :UserDbHelp?=null
    var mBaiDu : BaiduLocation?=null
    /**
     * These four stay null until locationItem receives a non-null location, so register may get
     * nulls.
     */
    var mProvince : String?=null
    var mCity : String?=null
    var mLat : String?=null
    var mLng : String?=null
    /**
     * Request code for the scanner launched by startSecond; onActivityResult only handles results
     * that carry it.
     */
    val ASK_CODE = 1001

    /**
     * initBaid must run before showPermistDialog, because that path calls startLocation on the
     * same instance.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        mBaiDu = BaiduLocation.getInstance()
        mBaiDu?.initBaid(this)
        showPermistDialog()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_register_normal
    }

    /**
     * 正式进入页面 ， 定位权限
     */
    private fun showPermistDialog(){
        // Location starts only inside the lambda given to showLocationPermission;
        // locationErrorItem is empty, so on failure the location fields keep their old values.
        showLocationPermission("注册需要获取位置信息",{

            mBaiDu?.startLocation(this,object : BaiduLocation.BaiduLocationListener {
                override fun locationErrorItem(error: Int) {

                }

                override fun locationItem(location: BDLocation?) {
                    // A null location is dropped, so earlier values survive.
                    if(location==null) return
                    mProvince = location.province
                    mCity = location.city
                    // Coordinates are turned into strings because register takes them as String?.
                    mLat = location.latitude.toString()
                    mLng = location.longitude.toString()

                }
            })

        })

        // Runs right after the permission request is made, outside its lambda, so the form is
        // wired up whatever the location outcome.
        initViewData()
    }

    private fun initViewData() {
        initEvent()
        initLinstener()
        // Observers are registered last; initEvent has already set mJavaCountdownUti, which the
        // sendCode observer dereferences.
        initViewModel()

    }

    private fun initEvent() {
        mDbHelp = UserDbHelp.get_Instance(applicationContext)
        mJavaCountdownUti = JavaCountdownUtil.getInstance()

        // This no-op listener is replaced in onRestart by one that resets the send button.
        mJavaCountdownUti?.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
            override fun onNullRestartClickItem() {

            }

        })

        // Builds the agreement text with two clickable spans; each span opens its page through
        // mResultTo.startNoNetWebView.
        Util.spangStringLintener(tv_login_agreement,"我已阅读并同意 ", "、", "。",
            "《小乐到家用户协议》", "《隐私政策》",
                object : Util.SpannableStringListener {
                    override fun item() {
                        mResultTo.startNoNetWebView(DataMessageVo.HTTP_YHXIEYI,"用户协议")
                    }
                }, object : Util.SpannableStringListener {
            override fun item() {
                mResultTo.startNoNetWebView(DataMessageVo.HTTP_YSZC,"隐私政策")
            }
        })

    }

    private fun initLinstener() {
        //发送短信验证码
        btn_register_send_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The empty check comes before the format check, so an empty field shows
                // please_phone rather than please_right_phone.
                var phone = KotlinStringUtil.getObjectToStr(et_register_phone)
                if(KotlinStringUtil.isEmpty(phone)){
                    T.showToast(this@RegisterNormalActivity,R.string.please_phone)
                    return
                }
                if(!KotlinPhoneUtil.isPhoneNum(phone)){
                    T.showToast(this@RegisterNormalActivity,R.string.please_right_phone)
                    return
                }
                registerViewModel.getCode(this@RegisterNormalActivity,phone,1)
            }

        })

        //注册
        btn_register_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })

        //输入监控
        etOnTextChanger(et_register_phone)
        // Both fields share the same check, so editing either one recomputes the button state from
        // both.
        etOnTextChanger(et_register_code)



        //二维码扫描
        iv_register_send_zxing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The scanner is launched only in the callback of this camera-and-storage
                // permission request.
                showPermisster(this@RegisterNormalActivity,
                "调起扫描功能，需要请求相机权限", mutableListOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)){
                    mResultTo.startSecond(ASK_CODE)
                }
            }

        })

    }

    /**
     * 是否同意协议
     */
    private fun isAgment() : Boolean{
        if(!rb_login_select.isChecked) {
            T.showToast(this, "请同意协议")
            return false
        }
        return true
    }

    //注册
    private fun submit() {
        // Checks run in this order: agreement, phone empty, phone format, code empty; the first
        // failure shows a toast and stops.
        if(!isAgment()) return

        val phone = KotlinStringUtil.getObjectToStr(et_register_phone)
        if(KotlinStringUtil.isEmpty(phone)){
            T.showToast(this,R.string.please_phone)
            return
        }
        if(!KotlinPhoneUtil.isPhoneNum(phone)){
            T.showToast(this,R.string.please_right_phone)
            return
        }
        val code = KotlinStringUtil.getObjectToStr(et_register_code)
        if(KotlinStringUtil.isEmpty(code)){
            T.showToast(this,R.string.please_code)
            return
        }
        // The scan field is not validated and may be sent empty.
        val zxing = KotlinStringUtil.getObjectToStr(et_register_zxing)
        registerViewModel.register(this,phone,code, mProvince,mCity, mLat, mLng,zxing)
    }

    private fun initViewModel() {
        registerViewModel.isShowProgress.observe(this, Observer {
            // 0 shows the progress dialog, 1 dismisses it, and any other value is ignored.
            if (it == 0) showProgress()
            else if (it == 1) dismissProgress()
        })
        registerViewModel.sendCode.observe(this, Observer {
            if(it!=null){//SendCodeVo
                // isExist 0 shows the scan row and its divider; 1 hides both.
                ll_register_zxing.visibility = if(it.isExist==0) View.VISIBLE else View.GONE//0：不存在｜1：存在
                view_line_register.visibility = if(it.isExist==0) View.VISIBLE else View.GONE//0：不存在｜1：存在
            }
            // When DataMessageVo.isBug is set, the returned vcode is written into the code field
            // instead of the success toast being shown.
            if(DataMessageVo.isBug){
                if(it!=null)
                et_register_code.setText(it.vcode)
            } else{
                val msg = getString(R.string.code_success)
                T.showToast(this,msg)
            }
            // The countdown starts on every emission, even a null one, and swaps send_code between
            // the green and gray drawables.
            mJavaCountdownUti!!.startTime(this,R.color.white,R.color.white,
                    R.drawable.shape_bt_green,R.drawable.shape_bt_gray, btn_register_send_code)
        })

        registerViewModel.submit.observe(this, Observer {//SmsLoginVo
            // Saves the user row first, then replaces the stored token (delete, then put), then
            // updates the in-memory session in DataMessageVo.
            mDbHelp!!.addUseInfom(it.userId, it.token, it.phone, it.nickname, it.enterpriseUser.toString(),it.signature)
            val tokenUtil = SaveTokenUtil.getInstance()
            tokenUtil.delectTokenTag()
            tokenUtil.putTokenTag(it.token)
            DataMessageVo.isLogin = true
            DataMessageVo.token = it.token
            DataMessageVo.userId = it.userId
            DataMessageVo.phone = it.phone
            DataMessageVo.isCompany = it.enterpriseUser.toString()

            //what : 1   注册 红包提示
            if(it.registerAwardMoney==0.0)
                mResultTo.startMain()
            else
                mResultTo.startMain(1,it.registerAwardMoney)

            // Closes this screen once main has been started.
            mResultTo.finishBase()
        })

    }

    /**
     * 输入框监控
     */
    private fun etOnTextChanger(et : EditText){
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads both fields whichever one changed; the button is enabled only when neither
                // is empty.
                val phone = KotlinStringUtil.getObjectToStr(et_register_phone)
                val code = KotlinStringUtil.getObjectToStr(et_register_code)
                if(KotlinStringUtil.isEmpty(phone)|| KotlinStringUtil.isEmpty(code)){
                   setLoginBg(false)
                    return
                }
                 setLoginBg(true)
            }

        })
    }

    /**
     * 改变背景颜色
     */
    private fun setLoginBg(t : Boolean){
        // isClickable false blocks taps, and the ungreen background marks the button as disabled.
        btn_register_login.isClickable = t
        btn_register_login.setBackgroundResource(if(t) R.drawable.shape_bt_green else R.drawable.shape_bt_ungreen)
    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown while the screen is hidden; onRestart resumes it.
        mJavaCountdownUti?.stop()
    }

    override fun onRestart() {
        super.onRestart()
        // Installs a listener that returns the send button to its idle text, colors and enabled
        // state, then calls restart().
        mJavaCountdownUti?.let {
            it.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
                override fun onNullRestartClickItem() {
                    btn_register_send_code.setText("获取验证码")
                    btn_register_send_code.isEnabled = true
                    btn_register_send_code.setBackgroundResource(R.drawable.shape_bt_green)
                    btn_register_send_code.setTextColor(Color.WHITE)
                }

            })
            it.restart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mJavaCountdownUti?.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent is ignored; a missing RESULT_TYPE defaults to RESULT_SUCCESS, so it is
        // treated as a success.
        if (data==null) return
        if (requestCode == ASK_CODE && resultCode == RESULT_OK) {
            when (data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)) {
                CodeUtils.RESULT_SUCCESS -> {//成功
                    val code = data.getStringExtra(CodeUtils.RESULT_STRING)
                    bingAskCode(code)
                }
                CodeUtils.RESULT_FAILED -> {//失败
                    T.showToast(this, "解析失败")
                }
            }
        }
    }

    /**
     * 填入扫描结果
     */
    private fun bingAskCode(code : String?){
        // Writes the scanned text into the scan field; submit later sends it as the last register
        // argument.
        et_register_zxing.setText(code)
    }

}
