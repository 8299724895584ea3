/*
 * Shows the policy-agreement dialog with a WebView. It loads the policy page from the network when
 * one is available and from a bundled asset otherwise. Links are routed through a WebViewClient,
 * which also passes the stored user token into agreement pages once they finish loading. Agree and
 * cancel both dismiss the dialog before calling their abstract callbacks. A clickable text below
 * the page opens the user agreement or the privacy policy through the hosting guide activity.
 */
package cn.gartelix.xiaole.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseGuideActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.utils.Util

import com.daldara.yflLibrary.kotlin.KotlinSystemUtil
import com.daldara.yflLibrary.view.LollipopFixedWebView

abstract class AgreementDialog(var mContext: Context, var activity: Activity) : AlertDialog(mContext, R.style.mydialogs) {

    init {
        window!!.setWindowAnimations(R.style.popup_animation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agreement_layout)
        initView()
    }

    private fun initView() {

        // WebView settings are applied before any URL is loaded, so they hold for the first page.
        Util.setWebVIewSetting(findViewById<LollipopFixedWebView>(R.id.web_view_agreement))

        // 无网络时加载本地协议页面
        if (KotlinSystemUtil.getNetWorkStatus(mContext) != 0)
            // A status other than 0 counts as connected and loads the remote policy page.
            findViewById<LollipopFixedWebView>(R.id.web_view_agreement).loadUrl(DataMessageVo.HTTP_POLICY_AGREENMENT)
        else
            findViewById<LollipopFixedWebView>(R.id.web_view_agreement).loadUrl("file:///android_asset/policy.html")

        findViewById<Button>(R.id.btn_agreement).setOnClickListener {
            dismiss()
            onDismissListener()
        }

        // Cancel also dismisses first and then leaves the follow-up to onCannerListener.
        findViewById<Button>(R.id.btn_agreement_canner).setOnClickListener {
            dismiss()
            onCannerListener()
        }

        val help = UserDbHelp.get_Instance(mContext.applicationContext)!!

        // The user record is read once, while the view is set up, so the token injected later is
        // the one stored at that time.
        val infomVO = help.userInfom
        findViewById<LollipopFixedWebView>(R.id.web_view_agreement).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                return try {
                    if (url == null) false
                    else {
                        // http and https links stay inside this WebView; any other scheme is
                        // handed to the system as an ACTION_VIEW intent.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            view!!.loadUrl(url)
                            true
                        } else {
                            val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
                            this@AgreementDialog.mContext.startActivity(intent)
                            true
                        }
                    }
                } catch (e: Exception) {
                    // If starting the intent throws, returning false lets the WebView handle the
                    // URL itself.
                    false
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The token is injected only into pages that pass isAgreementPage, so other hosts
                // never receive it.
                if (isAgreementPage(url))
                    // With token abc this runs javascript:appSetToken('abc', 'android').
                    findViewById<LollipopFixedWebView>(R.id.web_view_agreement).loadUrl("javascript:appSetToken('${infomVO?.run { "$token', 'android')" } ?: ""}")
            }
        }

        val textView: TextView = findViewById<TextView>(R.id.tv_conetent)
        // The text is built from an intro, the joining word, a closing paragraph and two link
        // labels; the first listener opens the user agreement and the second opens the privacy
        // policy.
        Util.spangStringLintener(textView, "\t\t小乐到家非常重视用户个人信息的保护，在您使用小乐到家提供的产品和服务前，请您务必完整地阅读并充分理解", "和", "。\n\t\t我们会收集设备序列号等设备信息，仅用于识别您的设备ID预防恶意程序及反作弊、提高服务安全性、保障运营质量和效率，不会主动外泄。上述协议包含了小乐到家收集、存储、使用、披露和保护您的人个信息的条款，我们将严格按照上述协议为您提供服务，保护您的信息安全。点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。", " 《服务协议》 ", " 《隐私政策》", object : Util.SpannableStringListener {
            override fun item() {
                // The links work only when the dialog is hosted by a BaseGuideActivity; in any
                // other activity a tap does nothing.
                if (activity is BaseGuideActivity)
                    (activity as BaseGuideActivity).mResultTo.startNoNetWebView(DataMessageVo.HTTP_YHXIEYI, "用户协议")
            }
        }, object : Util.SpannableStringListener {
            override fun item() {
                if (activity is BaseGuideActivity)
                    (activity as BaseGuideActivity).mResultTo.startNoNetWebView(DataMessageVo.HTTP_YSZC, "隐私政策")
            }
        })

    }

    /**
     * Any bundled asset counts as an agreement page. Remote pages must use http or https and share
     * the policy URL's host, compared without case, so a null host never matches.
     */
    private fun isAgreementPage(url: String?): Boolean {
        if (url == null) return false
        if (url.startsWith("file:///android_asset/")) return true
        val page = Uri.parse(url)
        val home = Uri.parse(DataMessageVo.HTTP_POLICY_AGREENMENT)
        val scheme = page.scheme?.toLowerCase()
        if (scheme != "http" && scheme != "https") return false
        return page.host?.equals(home.host, ignoreCase = true) == true
    }

    abstract fun onDismissListener()


    abstract fun onCannerListener()

}
