/*
 * Registers an enterprise user from a phone number, SMS code, name, password and an optional
 * enterprise code that can be typed in or filled from a QR scan. The send-code button checks the
 * phone and asks CompanyViewModel for a code. Its sendCode LiveData then shows or hides the
 * enterprise-code row and starts a countdown on the button. The register button validates the
 * fields and calls register. The registerInfom result is then written to UserDbHelp, SaveTokenUtil
 * and the static DataMessageVo fields before the main screen opens and this screen finishes. The
 * countdown helper follows the lifecycle: it is stopped in onStop, restarted in onRestart and
 * destroyed in onDestroy.
 */
package cn.gartelix.xiaole.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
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
import cn.gartelix.xiaole.service.BindUmService
import cn.gartelix.xiaole.ui.login.ViewModel.CompanyViewModel
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.utils.Util

import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.kotlin.KotlinEditeTextUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_company_register.*
import com.uuzuche.lib_zxing.activity.CodeUtils

class CompanyRegisterActivity : BaseActivity() {


    /**
     * Created lazily on first access, which happens in initLinstener or initViewModel, so
     * ViewModelProviders binds it to this activity.
     */
    private val registerViewModel: CompanyViewModel by lazy { ViewModelProviders.of(this).get(CompanyViewModel::class.java) }

    /**
     * Set in initEvent, which runs before initViewModel, so the registerInfom observer can use it
     * without a lateinit failure.
     */
    private lateinit var mDbHelp: UserDbHelp


    override fun setInitContentView(): Int {
        return R.layout.activity_company_register
    }

    var mJavaCountdownUti: JavaCountdownUtil? = null

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        // Order matters: initEvent must assign mDbHelp and mJavaCountdownUti before
        // initViewModel's observers dereference them with !! or lateinit access.
        initEvent()
        initLinstener()
        initViewModel()
    }

    private fun initEvent() {
        mDbHelp = UserDbHelp.get_Instance(getApplicationContext())!!
        mJavaCountdownUti = JavaCountdownUtil.getInstance()
        // The first listener does nothing; onRestart later replaces it with one that resets the
        // send-code button.
        mJavaCountdownUti?.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
            override fun onNullRestartClickItem() {
            }
        })
        // Makes the two bracketed titles in the agreement text tappable; each opens a web view on
        // its own DataMessageVo link constant with a matching title.
        Util.spangStringLintener(tv_login_agreement, "我已阅读并同意 ", "、", "。",
            "《小乐到家用户协议》", "《隐私政策》",
            object : Util.SpannableStringListener {
                override fun item() {
                    mResultTo.startNoNetWebView(DataMessageVo.HTTP_YHXIEYI, "用户协议")
                }
            },
            object : Util.SpannableStringListener {
                override fun item() {
                    mResultTo.startNoNetWebView(DataMessageVo.HTTP_YSZC, "隐私政策")
                }
            })
    }

    private fun initLinstener() {
        btn_company__send_code.setOnClickListener {
            // getErrorPhone has already shown a toast when it returns true, so this only aborts.
            if (getErrorPhone()) return@setOnClickListener
            registerViewModel.getCode(this, KotlinStringUtil.getObjectToStr(et_company_phone), 1)
        }
        etOnTextChanger(et_company_phone)
        etOnTextChanger(et_company_code)
        etOnTextChanger(et_company_name)
        etOnTextChanger(et_company_psw)
        btn_company_login.setOnClickListener {
            submit()
        }
        KotlinEditeTextUtil.showPassWord(cb_login_lookpsw_company, et_company_psw)
        iv_company_register_send_zxing.setOnClickListener {
            // The lambda launches the scan screen with ASK_CODE; the scanned text comes back
            // through onActivityResult.
            showPermisster(this, "调起扫描功能，需要请求相机权限", mutableListOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )) {
                mResultTo.startSecond(ASK_CODE)
            }
        }
    }

    /**
     * Returns false and shows a toast when the agreement radio button is unchecked.
     */
    private fun isAgment(): Boolean {
        if (!rb_login_select.isChecked) {
            T.showToast(this, "请同意协议")
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast:
     * agreement, phone, SMS code, name, non-empty password, then length.
     */
    private fun submit() {
        if (!isAgment()) {
            return
        }
        if (getErrorPhone()) return
        val phone = KotlinStringUtil.getObjectToStr(et_company_phone)
        val vcode = KotlinStringUtil.getObjectToStr(et_company_code)
        if (KotlinStringUtil.isEmpty(vcode)) {
            T.showToast(this, R.string.please_code)
            return
        }
        val nickName = KotlinStringUtil.getObjectToStr(et_company_name)
        if (KotlinStringUtil.isEmpty(nickName)) {
            T.showToast(this, R.string.set_user_name)
            return
        }
        val pwd = KotlinStringUtil.getObjectToStr(et_company_psw)
        if (KotlinStringUtil.isEmpty(pwd)) {
            T.showToast(this, R.string.set_pwd)
            return
        }
        // A five-character password such as "12345" is rejected here; "123456" passes.
        if (pwd.length < 6) {
            T.showToast(this, getString(R.string.psw_6))
            return
        }
        // The enterprise code is not validated and may be an empty string.
        val enterpriseCode = KotlinStringUtil.getObjectToStr(et_company_register_zxing)
        registerViewModel.register(
            this,
            pwd,
            nickName,
            phone,
            vcode,
            enterpriseCode
        )

    }

    private fun initViewModel() {
        registerViewModel.isShowProgress.observe(this, Observer {
            // Only 0 and 1 are handled; any other value leaves the progress dialog as it is.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        registerViewModel.sendCode.observe(this, Observer {
            it?.let {
                // Both views use the same test, so isExist == 0 shows the enterprise-code row and
                // its divider, and any other value hides both.
                ll_company_register_zxing.visibility = if (it.isExist == 0) View.VISIBLE else View.GONE
                view_line_zxing.visibility = if (it.isExist != 0) View.GONE else View.VISIBLE
            }
            // When DataMessageVo.isBug is set, the returned vcode is typed into the code field
            // instead of showing a success toast.
            if (DataMessageVo.isBug) {
                it?.let { et_company_code.setText(it.vcode) }
            } else {
                T.showToast(this, getString(R.string.code_success))
            }
            // Runs even when the emitted value is null, so the button still begins counting down;
            // it switches between the green and gray shapes.
            mJavaCountdownUti!!.startTime(
                this,
                R.color.white,
                R.color.white,
                R.drawable.shape_bt_green,
                R.drawable.shape_bt_gray,
                btn_company__send_code
            )
        })
        registerViewModel.registerInfom.observe(this, Observer {
            mDbHelp.addUseInfom(
                it.userId,
                it.token,
                it.phone,
                it.nickname,
                it.enterpriseUser.toString(),
                it.signature
            )
            // The old token tag is deleted before the new one is stored, so only the latest token
            // remains.
            val saveTokenUtil: SaveTokenUtil = SaveTokenUtil.getInstance()
            saveTokenUtil.delectTokenTag()
            saveTokenUtil.putTokenTag(it.token)
            // These static fields hold the logged-in state that the rest of the app reads, so they
            // are set before the main screen starts.
            DataMessageVo.isLogin = true
            DataMessageVo.token = it.token
            DataMessageVo.phone = it.phone
            DataMessageVo.userId = it.userId
            DataMessageVo.isCompany = it.enterpriseUser.toString()
            BindUmService.startActionFoo(this, "", "")
            // The exact comparison with 0.0 means any non-zero award, even a fraction, opens the
            // main screen in mode 1 with that amount.
            if (it.registerAwardMoney == 0.0) {
                mResultTo.startMain()
            } else {
                //注册成功   第一次领取红包
                mResultTo.startMain(1, it.registerAwardMoney)
            }
            // Closes this screen after the main screen has been started.
            mResultTo.finishBase()
        })
    }


    /**
     * Each watched field recomputes the state from all four fields, so editing any one can enable
     * or disable the login button; the enterprise-code field plays no part.
     */
    private fun etOnTextChanger(et: EditText) {
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = KotlinStringUtil.getObjectToStr(et_company_phone)
                val code = KotlinStringUtil.getObjectToStr(et_company_code)
                val name = KotlinStringUtil.getObjectToStr(et_company_name)
                val psw = KotlinStringUtil.getObjectToStr(et_company_psw)
                if (!KotlinStringUtil.isEmpty(phone) && !KotlinStringUtil.isEmpty(code)
                    && !KotlinStringUtil.isEmpty(name) && !KotlinStringUtil.isEmpty(psw)) {
                    setLoginBg(true)
                } else {
                    setLoginBg(false)
                }
            }
        })
    }

    /**
     * Clickability and background change together, so a gray button also ignores taps.
     */
    private fun setLoginBg(isGreen: Boolean) {
        btn_company_login.isClickable = isGreen
        btn_company_login.setBackgroundResource(if (isGreen) R.drawable.shape_bt_green else R.drawable.shape_bt_ungreen)
    }

    /**
     * @return return true 有错误
     */
    private fun getErrorPhone(): Boolean {
        // Empty input and a bad format give different toasts; true means invalid.
        var phone = KotlinStringUtil.getObjectToStr(et_company_phone)
        if (KotlinStringUtil.isEmpty(phone)) {
            T.showToast(this, R.string.please_phone)
            return true
        } else if (!KotlinPhoneUtil.isPhoneNum(phone)) {
            T.showToast(this, R.string.please_right_phone)
            return true
        } else {
            return false
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the running countdown while the screen is not visible.
        if (mJavaCountdownUti != null) {
            mJavaCountdownUti!!.stop()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (mJavaCountdownUti != null) {
            // Resets the button to enabled, reads "获取验证码", draws the green shape and uses white
            // text (-0x1 is 0xFFFFFFFF as an ARGB int).
            mJavaCountdownUti!!.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
                override fun onNullRestartClickItem() {
                    btn_company__send_code.isEnabled = true
                    btn_company__send_code.text = "获取验证码"
                    btn_company__send_code.setBackgroundResource(R.drawable.shape_bt_green)
                    btn_company__send_code.setTextColor(-0x1)
                }
            })
            // Called after the listener is installed, so the reset above is in place before the
            // countdown resumes.
            mJavaCountdownUti!!.restart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mJavaCountdownUti != null) {
            mJavaCountdownUti!!.destroy()
        }
    }

    /**
     * A property initialised at construction, so it is already set when the scan click handler
     * uses it.
     */
    val ASK_CODE = 1001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result carries no Intent and is ignored.
        if (data == null) return
        if (requestCode == ASK_CODE && resultCode == Activity.RESULT_OK) {
            //获取返回的数据
            var bundle = data.getIntExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            when (bundle) {
                //解析成功 type = 1
                CodeUtils.RESULT_SUCCESS -> {
                    bingAskCode(data.getStringExtra(CodeUtils.RESULT_STRING))
                }
                CodeUtils.RESULT_FAILED -> {
                    //解析失败 type = 2
                    T.showToast(this, "解析失败")
                }
            }
        }
    }

    /**
     * 把获取的邀请码 填充到 输入框里
     * @param askCode String? 邀请码
     */
    private fun bingAskCode(askCode: String?) {
        // A null scan string is passed to setText as it is.
        et_company_register_zxing.setText(askCode)
    }
}
