/*
 * Displays a web page whose address comes from the intent's "url" extra. Links with http or https
 * schemes load inside the WebView, and other schemes are passed to the system as view intents. A
 * progress dialog covers each page load. When a loaded page has the same scheme, host and port as
 * the starting address, the token from DataMessageVo is passed to the page through its appSetToken
 * JavaScript function. The back key walks back through the web history before leaving.
 */
package cn.gartelix.xiaole.ui.me

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.utils.Util
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseActivity() {
    // The url is read first because initEvent loads it. With no url, a toast is shown and no page
    // loads, but the button listener is still set.
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        if (intent != null) {
            url = intent.getStringExtra(UrlPath)

        }
        initEvent()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int = R.layout.activity_help
    private var url: String? = ""

    fun initEvent() {
        if (KotlinStringUtil.isEmpty(url)) {
            T.showToast(this, "网址路径为空")
            return
        } else {
            url?.let { web_viwe.loadUrl(it) }
            Util.setWebVIewSetting(web_viwe)
            web_viwe.webChromeClient = object : WebChromeClient() {}
            web_viwe.webViewClient = object : WebViewClient() {
                // Returning true means the app handled the link itself; if starting the intent or
                // the load throws, returning false leaves the URL to the WebView's default
                // handling.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    url ?: return false
                    try {
                        // 非 http/https 链接交给系统处理
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            return true
                        }
                        view!!.loadUrl(url)
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Skips showing or dismissing the dialog once the activity is finishing.
                    if (!isFinishing)
                        showProgress()

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (!isFinishing)
                        dismissProgress()
                    DataMessageVo.getToken()
                    if (isSameOrigin(url))
                        web_viwe.loadUrl("javascript:appSetToken('${DataMessageVo.getToken()}', 'android')")

                }
            }

        }
    }

    private fun isSameOrigin(target: String?): Boolean {
        val base = Uri.parse(url ?: return false)
        val page = Uri.parse(target ?: return false)
        val host = base.host ?: return false
        return base.scheme.equals(page.scheme, true) && host.equals(page.host, true) && base.port == page.port
    }

    fun initListener() {
        tv_help_service.setOnClickListener {
            openXCXWeiXin()

        }
    }

    // Back is consumed only while the WebView has history to return to; otherwise the key goes to
    // the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_viwe.canGoBack()) {
                web_viwe.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initViewModel() {

    }

    companion object {
        val UrlPath = "url"
    }

}
