/*
 * Hosts a WebView that opens the address passed in the intent, or a bundled asset page when the
 * network status check returns 0. Its WebViewClient keeps http and https links inside the view and
 * hands every other scheme to the system, shows progress while a page loads, and swaps in an empty
 * view on load errors; tapping that view reloads. When a finished page has the same host as the
 * starting address, the stored token and user id are passed to the page's appSetToken function.
 * The back key walks the WebView history before closing the screen.
 */
package cn.gartelix.xiaole.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.utils.Util

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinSystemUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.LollipopFixedWebView

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {


    // Key of the intent extra that holds the page address.
    companion object {
        //webview的路径
        val URLPath = "url"
    }

    //webview的路径
    private var url: String? = ""


    override fun setInitContentView(): Int {
        return R.layout.activity_web_view
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        intent?.let {
            // Read before initEvent, which stops early when this value is empty.
            url = it.getStringExtra(URLPath)
        }
        initEvent()
        initListener()
        initViewModel()
    }

    fun initEvent() {
        // With no address the toast is the only effect: the WebView is neither loaded nor
        // configured and gets no clients.
        if (KotlinStringUtil.isEmpty(url)) {
            T.showToast(this, "网址路径为空")
            return
        }
        if (KotlinSystemUtil.getNetWorkStatus(this) == 0) {
            gm_web_view.loadUrl("file:///android_asset/policy.html")
        } else {
            url?.let {
                gm_web_view.loadUrl(it)
            }
        }
        // Applied after loadUrl has been called, so these settings and the clients below are set
        // while the first load is already requested.
        Util.setWebVIewSetting(gm_web_view)
        //启用js能力
        gm_web_view.settings.javaScriptCanOpenWindowsAutomatically = true

        gm_web_view.webChromeClient = object : WebChromeClient() {}
        gm_web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                try {
                    // A non-web scheme goes to an ACTION_VIEW intent; if no app can open it,
                    // startActivity throws and the catch returns false, letting the WebView handle
                    // the address itself.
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

            // Each page start hides the empty view, so a reload started from it brings the WebView
            // back.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!this@WebViewActivity.isFinishing) {
                    showProgress()
                }
                showEmpty(false)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // On API 23 and later this overload does nothing beyond super, leaving the
                // progress dialog and empty view to the other callbacks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return
                }
                if (!this@WebViewActivity.isFinishing) {
                    dismissProgress()
                }
                showEmpty(true)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (!this@WebViewActivity.isFinishing) {
                    dismissProgress()
                }
                showEmpty(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!this@WebViewActivity.isFinishing) {
                    dismissProgress()
                }
                // A null host never matches, so pages without a host receive no token. An empty
                // token or user id is sent as an empty string argument.
                val pageHost = Uri.parse(url ?: "").host
                if (pageHost != null && pageHost == Uri.parse(this@WebViewActivity.url ?: "").host) {
                gm_web_view.loadUrl("javascript:appSetToken('" + (if (KotlinStringUtil.isEmpty(DataMessageVo.token))
                    ""
                else
                    DataMessageVo.token) + "', 'android','" + (if (KotlinStringUtil.isEmpty(DataMessageVo.userId))
                    ""
                else
                    DataMessageVo.userId) + "')")
                }
            }
        }
    }

    // Exactly one of the empty view and the WebView is visible at any time.
    private fun showEmpty(isbool: Boolean) {
        iv_web_empty.visibility = if (isbool) View.VISIBLE else View.GONE
        gm_web_view.visibility = if (isbool) View.GONE else View.VISIBLE
    }

    fun initListener() {
        iv_web_empty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                gm_web_view.reload()
            }
        })
    }

    fun initViewModel() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key while the WebView has history; otherwise the default handling
        // closes the activity.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && gm_web_view != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && gm_web_view.canGoBack()) {
                gm_web_view.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
