/*
 * Drives a password-reset screen in which the user enters a phone number, an SMS code and a new
 * password. Typing in any field updates that field's clear icon and re-evaluates whether the
 * submit button is usable. Sending a code and submitting both go through ForgetViewModle. The
 * activity observes LiveData from it to show progress, fill or confirm the code and finish on
 * success. One JavaCountdownUtil instance, created in initEvent, runs the send-code button's
 * countdown and is stopped, restarted and destroyed with the activity lifecycle.
 */
package cn.gartelix.xiaole.ui.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.login.ViewModel.ForgetViewModle
import cn.gartelix.xiaole.vo.SendCodeVo

import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

class ForgetPswActivity : BaseActivity() {

    /**
     * Resolved on first access, so the ViewModel is only created once onInitCreateView reaches
     * code that touches it.
     */
    private val forgetViewModel by lazy {
        ViewModelProviders.of(this)[ForgetViewModle::class.java]
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        // initEvent must run before initViewModel, because the sendCode observer dereferences
        // mJavaCountdownUti with !!, and initEvent is where that field is assigned.
        initEvent()
        initLinstener()
        initViewModel()
    }

    override fun setInitContentView(): Int = R.layout.activity_forget_psw;

    private fun initEvent() {
        mJavaCountdownUti = JavaCountdownUtil.getInstance();
        mJavaCountdownUti?.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
            override fun onNullRestartClickItem() {

            }
        })

        // Prefills the phone field from the locally stored user; if no user is stored the field is
        // left as laid out.
        val mUser = UserDbHelp.get_Instance(applicationContext)!!.userInfom;
        mUser?.let {
            findViewById<EditText>(R.id.et_forget_phone).setText(it.phone.toString())
        }
    }

    private fun initLinstener() {
        etOnTextChanger(findViewById<EditText>(R.id.et_forget_phone), 0);
        etOnTextChanger(findViewById<EditText>(R.id.et_forget_code), 1);
        etOnTextChanger(findViewById<EditText>(R.id.et_forget_psw), 2);

        clear(findViewById<ImageView>(R.id.iv_forget_phone_clear), 0)
        clear(findViewById<ImageView>(R.id.iv_forget_code_clear), 1)
        clear(findViewById<ImageView>(R.id.iv_forget_psw_clear), 2)


        // The phone is validated before requesting a code; the literal 2 is passed through to
        // getCode unchanged.
        findViewById<Button>(R.id.btn_forget__send_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var mPhone: String = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_phone))
                if (getErrorPhone()) {
                    return;
                }
                forgetViewModel.getCode(this@ForgetPswActivity, mPhone, 2)
            }
        })

        findViewById<Button>(R.id.btn_forget_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submit()
            }
        })
    }

    /**
     * Checks run in a fixed order (phone, code, empty password, password length), and the first
     * failure shows its toast and stops. For example, a password "abc12" (5 chars) fails with
     * psw_6, while "abc123" reaches submitChange.
     */
    private fun submit() {
        if (getErrorPhone()) {
            return;
        }
        val mPhone: String = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_phone))
        var mCode: String = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_code))
        if (KotlinStringUtil.isEmpty(mCode)) {
            T.showToast(this@ForgetPswActivity, R.string.please_code);
            return;
        }

        var mPsw: String = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_psw))
        if (KotlinStringUtil.isEmpty(mPsw)) {
            T.showToast(this@ForgetPswActivity, R.string.set_pwd);
            return;
        }

        if (mPsw.length < 6) {
            T.showToast(this@ForgetPswActivity, getString(R.string.psw_6));
            return;
        }
        forgetViewModel.submitChange(this@ForgetPswActivity, mPhone, mPsw, mCode)
    }

    /**
     * index selects which clear icon this watcher controls: 0 phone, 1 code, 2 password. Every
     * watcher reads all three fields.
     */
    private fun etOnTextChanger(et: EditText, index: Int) {
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var mPhone = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_phone))
                var mCode = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_code))
                var mPsw = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_psw))
                when (index) {
                    0 -> {
                        showClear(findViewById(R.id.iv_forget_phone_clear), KotlinStringUtil.isEmpty(mPhone))
                    }
                    1 -> {
                        showClear(findViewById(R.id.iv_forget_code_clear), KotlinStringUtil.isEmpty(mCode))
                    }
                    2 -> {
                        showClear(findViewById(R.id.iv_forget_psw_clear), KotlinStringUtil.isEmpty(mPsw))
                    }
                }
                // The submit button is enabled only when all three fields are non-empty. For
                // example, if phone and code are filled but the password is empty,
                // setLoginBg(false).
                if (KotlinStringUtil.isEmpty(mPhone) || KotlinStringUtil.isEmpty(mCode) || KotlinStringUtil.isEmpty(mPsw)) {
                    setLoginBg(false)
                } else {
                    setLoginBg(true)
                }
            }
        })
    }

    /**
     * index matches etOnTextChanger's numbering. Each icon empties its own field and then hides
     * itself directly.
     */
    private fun clear(view: ImageView, index: Int) {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (index) {
                    0 -> {
                        findViewById<EditText>(R.id.et_forget_phone).setText(null)
                        showClear(view, true)
                    }
                    1 -> {
                        findViewById<EditText>(R.id.et_forget_code).setText(null)
                        showClear(view, true)
                    }
                    2 -> {
                        findViewById<EditText>(R.id.et_forget_psw).setText(null)
                        showClear(view, true)
                    }
                }
            }
        })
    }

    /**
     * hide is true when the field is empty, so an empty field shows no clear icon.
     */
    private fun showClear(iv: ImageView, hide: Boolean) {
        iv.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Only clickability and background are toggled, not isEnabled, so the button keeps its enabled
     * state while looking inactive.
     */
    private fun setLoginBg(enabled: Boolean) {
        findViewById<Button>(R.id.btn_forget_login).isClickable = enabled;
        findViewById<Button>(R.id.btn_forget_login).setBackgroundResource(if (enabled) {
            R.drawable.shape_bt_green
        } else {
            R.drawable.shape_bt_ungreen
        })
    }

    private fun initViewModel() {
        // 0 shows the progress dialog and 1 dismisses it; any other value is ignored.
        forgetViewModel.isShowProgress().observe(this, Observer<Int> {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        forgetViewModel.sendCode.observe(this, Observer<SendCodeVo> {
            // When DataMessageVo.isBug() is true, the returned vcode is written straight into the
            // code field instead of showing the success toast.
            if (DataMessageVo.isBug()) {
                it?.let {
                    findViewById<EditText>(R.id.et_forget_code).setText(it.vcode)
                }
            } else {
                T.showToast(this@ForgetPswActivity, getString(R.string.code_success));
            }
            // The countdown starts on every sendCode emission, in either branch, and uses the
            // send-code button as its target.
            mJavaCountdownUti!!.startTime(this@ForgetPswActivity, R.color.white, R.color.white, R.drawable.shape_bt_green, R.drawable.shape_bt_gray, findViewById<Button>(R.id.btn_forget__send_code))
        });

        forgetViewModel.changetPsw.observe(this, Observer<String> {
            T.showToast(this@ForgetPswActivity, getString(R.string.chang_sucess));
            // Completion is delegated to mResultTo.finishBase() after the success toast.
            mResultTo.finishBase();
        })
    }

    override fun onStop() {
        super.onStop()
        // Pauses the countdown while the screen is not visible; onRestart resumes it.
        mJavaCountdownUti?.let { it.stop() }
    }

    override fun onRestart() {
        super.onRestart()
        mJavaCountdownUti?.let {
            // This replaces the empty callback set in initEvent. The callback set here puts the
            // send-code button back to enabled, green and white text with its default label.
            it.setOnNullRestartClickListener(object : JavaCountdownUtil.OnNullRestartClickListener {
                override fun onNullRestartClickItem() {
                    findViewById<Button>(R.id.btn_forget__send_code).isEnabled = true;
                    findViewById<Button>(R.id.btn_forget__send_code).text = "获取验证码"
                    findViewById<Button>(R.id.btn_forget__send_code).setBackgroundResource(R.drawable.shape_bt_green)
                    findViewById<Button>(R.id.btn_forget__send_code).setTextColor(Color.WHITE)
                }
            })
            it.restart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown instance when the activity is destroyed.
        mJavaCountdownUti?.let { it.destroy() }

    }

    /**
     * Returns true when the phone is invalid, after already showing the matching toast, so callers
     * only need to return.
     */
    private fun getErrorPhone(): Boolean {
        var mPhone: String = KotlinStringUtil.getObjectToStr(findViewById(R.id.et_forget_phone))
        if (KotlinStringUtil.isEmpty(mPhone)) {
            T.showToast(this@ForgetPswActivity, R.string.please_phone);
            return true
        } else if (!KotlinPhoneUtil.isPhoneNum(mPhone)) {
            T.showToast(this@ForgetPswActivity, R.string.please_right_phone);
            return true
        }
        return false
    }


    /**
     * Null until initEvent assigns JavaCountdownUtil.getInstance(); the lifecycle methods use ?.
     * so they tolerate a null value.
     */
    private var mJavaCountdownUti : JavaCountdownUtil?=null
}
