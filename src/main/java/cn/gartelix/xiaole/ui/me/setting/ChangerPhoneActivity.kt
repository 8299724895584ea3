/*
 * Lets the user change their phone number with a verification code. The phone field is prefilled
 * from DataMessageVo.phone. Text watchers on both fields keep the submit button clickable and
 * green only while both fields are non-empty. The send-code button validates the phone and asks
 * ChangePhoneViewModel for a code, and submit validates both fields before calling submitPhone.
 * The results come back through three LiveData observers registered in initViewModel: one toggles
 * the progress dialog, one handles a sent code and starts the resend countdown, and one shows a
 * toast and finishes the screen on success.
 */
package cn.gartelix.xiaole.ui.me.setting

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
import cn.gartelix.xiaole.ui.me.setting.viewmodel.ChangePhoneViewModel
import com.daldara.yflLibrary.java.JavaCountdownUtil
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_changer_phone.*

class ChangerPhoneActivity : BaseActivity() {
    // Countdown helper obtained in initEvent; the sendCode observer dereferences it with !!, so
    // initEvent must run before any code can arrive.
    private var mJavaCountdownUtil: JavaCountdownUtil? = null
    private val changerPhoneViewModel: ChangePhoneViewModel by lazy {
        ViewModelProviders.of(this).get(ChangePhoneViewModel::class.java)
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    // The phone is prefilled before the watchers are attached, so the prefill alone does not call
    // setLoginBg and the button keeps its layout state until the first edit.
    fun initEvent() {
        mJavaCountdownUtil = JavaCountdownUtil.getInstance()
        et_changer_phone_phone.setText(DataMessageVo.phone)
        etOnTextChanger(et_changer_phone_phone, 0)
        etOnTextChanger(et_chang_phone_code, 1)
    }

    /**
     * et监听
     *
     * @param et
     * @param position
     */
    private fun etOnTextChanger(et: EditText, position: Int) {
        // One watcher is attached to each field, and both read both fields, so an edit in either
        // one re-evaluates the button.
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val mPhone = KotlinStringUtil.getObjectToStr(et_changer_phone_phone)
                val mCode = KotlinStringUtil.getObjectToStr(et_chang_phone_code)
                // For example, phone "13800000000" with an empty code disables the button, and
                // typing any code character enables it; no format check happens here.
                if (KotlinStringUtil.isEmpty(mPhone) || KotlinStringUtil.isEmpty(mCode)) {
                    setLoginBg(false)
                    return
                } else {
                    setLoginBg(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    /**
     * 設置背景
     *
     * @param true_false
     */
    private fun setLoginBg(true_false: Boolean) {
        // Turning off clickability is what actually blocks submit; the drawable only shows the
        // state.
        btn_change_phone_submit.isClickable = true_false
        btn_change_phone_submit.setBackgroundResource(if (true_false) R.drawable.shape_bt_green else R.drawable.shape_bt_ungreen)
    }

    fun initListener() {
        btn_change_phone_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                submit()
            }
        })

        btn_chang_phone_send_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val phone = KotlinStringUtil.getObjectToStr(et_changer_phone_phone)
                // When the phone check fails nothing is requested; the third getCode argument is
                // passed as 2 on this screen.
                if (!KotlinPhoneUtil.isPhoneRight(this@ChangerPhoneActivity, et_changer_phone_phone)) {
                    return
                } else {
                    changerPhoneViewModel.getCode(this@ChangerPhoneActivity, phone, 2)
                }
            }
        })
    }

    /**
     * 上传修改新的手机号信息
     */
    private fun submit() {
        val phone = KotlinStringUtil.getObjectToStr(et_changer_phone_phone)
        // Validation is repeated here because the button state only guarantees that both fields
        // are non-empty.
        if (!KotlinPhoneUtil.isPhoneRight(this, et_changer_phone_phone)) {
            return
        }
        val code = KotlinStringUtil.getObjectToStr(et_chang_phone_code)
        if (KotlinStringUtil.isEmpty(code)) {
            T.showToast(this, R.string.please_code)
            return
        }
        changerPhoneViewModel.submitPhone(this, phone, code)
    }

    fun initViewModel() {
        changerPhoneViewModel.isShowProgress.observe(this, Observer {
            // Only 0 and 1 are handled, so any other value leaves the progress dialog as it is.
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        changerPhoneViewModel.sendCode.observe(this, Observer {
            // When DataMessageVo.isBug is set, the returned vcode is typed into the code field for
            // the user instead of showing the success toast.
            if (DataMessageVo.isBug) {
                if (it != null)
                    et_chang_phone_code.setText(it.vcode)
            } else {
                T.showToast(this, getString(R.string.code_success))
            }
            // The countdown starts on every sendCode emission, including a null one, and swaps the
            // send button between the green and gray drawables.
            mJavaCountdownUtil!!.startTime(this, R.color.white, R.color.white, R.drawable.shape_bt_green, R.drawable.shape_bt_gray, btn_chang_phone_send_code)
        })

        changerPhoneViewModel.getChangerInfom.observe(this, Observer {
            T.showToast(this, "修改成功")
            // Runs after the success toast, so the toast is shown before the screen is closed
            // through mResultTo.
            mResultTo.finishBase()
        })
    }

    override fun setInitContentView(): Int = R.layout.activity_changer_phone
}
