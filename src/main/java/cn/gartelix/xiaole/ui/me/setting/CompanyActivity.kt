/*
 * Collects a company code and an image verification code, then hands both to the next screen. The
 * company field is prefilled from DataMessageVo.companyCode. refreshCode builds the image URL
 * through getImagCode, which also stores a fresh millisecond timestamp in mUuid. The bitmap is
 * downloaded with OkHttpUtils and delivered through the handle Handler into the image view. submit
 * forwards the mUuid of the latest request together with the typed values, so each refresh
 * replaces the identifier that the entered code must match.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BitmapCallback
import kotlinx.android.synthetic.main.activity_company.*
import okhttp3.Call
import okhttp3.Response

/**
 * 邀请注册 码
 */
class CompanyActivity : BaseActivity() {
    private var mUuid = ""

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; the cast assumes msg.obj is a Bitmap, which refreshCode guarantees by sending
     * only non-null responses.
     */
    val handle = object : Handler() {
        override fun handleMessage(msg: Message) {
            val obj = msg.obj
            val bitmap = obj as Bitmap
            iv_company_r_code.setImageBitmap(bitmap)
        }
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
    }

    fun initEvent() {
        refreshCode()
        et_company_r_id.setText(DataMessageVo.companyCode)
    }


    fun refreshCode() {
       OkHttpUtils.get().url(getImagCode()).tag(this).build().execute(object : BitmapCallback() {
           override fun onResponse(response: Bitmap?, id: Int) {
               val message = Message.obtain()
               if (response != null) {
                   message.obj = response
                   handle.sendMessage(message)
               }
           }

           // A failed download is ignored and the previous image stays visible.
           override fun onError(call: Call?, response: Response?, e: Exception?, id: Int) {

           }

       })
    }

    private fun getImagCode(): String {
        // For example, if the clock reads 12345 ms then mUuid becomes "12345", and that value
        // replaces the fixed token in DataMessageVo.imgCode.
        mUuid = System.currentTimeMillis().toString() + ""
        return DataMessageVo.BASE_HTTP + DataMessageVo.imgCode.replace("\u777f\u6654", mUuid)
    }

    fun initListener() {
        tv_company_r_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showProgress()
                refreshCode()
                // The progress dialog closes after a fixed 500 ms, whether or not the new image
                // has arrived.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        dismissProgress()
                    }
                }, 500)

            }
        })

       btn_company_submit.setOnClickListener(object : View.OnClickListener {
           override fun onClick(p0: View?) {
               submit()
           }
       })
    }

    private fun submit() {
        val companyId = KotlinStringUtil.getObjectToStr(et_company_r_id)
        if (KotlinStringUtil.isEmpty(companyId)) {
            T.showToast(this, R.string.please_input_company)
            return
        }
        val vcode = KotlinStringUtil.getObjectToStr(et_company_r_code)
        if (KotlinStringUtil.isEmpty(vcode)) {
            T.showToast(this, R.string.please_code)
            return
        }
        // mUuid is the value from the latest getImagCode call, so the typed code is sent with the
        // identifier of the image currently shown.
        mResultTo.startCompanyRTwo(companyId, mUuid, vcode)
        mResultTo.finishBase()
    }

    fun initViewModel() {

    }


    override fun setInitContentView(): Int = R.layout.activity_company
}
