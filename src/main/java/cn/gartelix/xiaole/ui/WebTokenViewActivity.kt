/*
 * Shows a web page in a WebView and links it to native features: sharing, comments, likes, image
 * upload and location. The intent picks one of two modes: a URL to load at once, or an article id
 * whose details are fetched through WebTokenViewModel before its shareUrl is loaded. The page
 * calls into the app through the "android" JavaScript interface, which forwards UI work to
 * mHandler on the main thread. The app answers the page with loadUrl("javascript:...") calls such
 * as appSetToken, h5RenderUploadImage, h5EditorRenderData and h5RenderLatLng. The share fields and
 * mType are written by bridge calls and view-model observers and read later by the share dialog
 * and the upload observer.
 */
package cn.gartelix.xiaole.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.mainViewModel.WebTokenViewModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.utils.ShareUtils
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.view.dialog.EvaDialog
import cn.gartelix.xiaole.view.dialog.ShareDialog
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.LinkOpenContent

import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_token_web_view.*

class WebTokenViewActivity : BaseSelectImageActivity() {

    // Intent extra keys: ISNetWithId holds a boolean that selects article-id mode, ID holds that
    // article id, and URLPath holds the page address for direct mode.
    companion object {
        val URLPath = "url"
        val ISNetWithId = "type"
        val ID = "id"
    }

    // Created lazily and scoped to this activity, so every observer and request here shares one
    // instance.
    private val webTokenViewModel by lazy { ViewModelProviders.of(this).get(WebTokenViewModel::class.java) }

    // Created on the first location request in initBaidu and reused for later requests.
    var mLocationClient: BaiduLocation? = null

    // Page to load, and the host reference for in-app navigation. In article mode it stays empty
    // until bindViewData sets it to the article's shareUrl.
    private var url: String? = ""

    private var mAlertDialog: EvaDialog? = null
    private var mShareAlertDialog: ShareDialog? = null
    // 0 after a share request, and 1 or 2 after a camera request. It is sent back to the page with
    // the uploaded image path so the page knows which request the image answers.
    private var mType = 0

    //文章ID
    private var mId: String? = ""
    // True only in article-id mode, where page loading waits for the article details.
    private var mNeedID = false
    // Share data, filled either by the page's share() bridge call or by bindViewData from the
    // article details.
    private var mShareUrl: String = ""
    private var mTitle: String = ""
    private var mContent: String = ""
    private var mShareImg: String = ""
    private var mPath: String = ""

    // In direct mode, initEvent loads the page before the listeners are set. In article mode
    // nothing loads yet: observers are registered, the article request is sent, and
    // getArticleDetailInfom later calls bindViewData, which calls initEvent.
    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        intent?.let {
            mNeedID = it.getBooleanExtra(ISNetWithId, false)
            if (mNeedID) {
                mId = it.getStringExtra(ID)
            } else {
                url = it.getStringExtra(URLPath)
                initEvent()
            }

        }
        initViewListener()
        initListener()
        initViewModel()
        if (mNeedID)
            webTokenViewModel.requestArticleInfom(this, mId)
    }

    private fun initViewListener() {

        // Comment dialog. On submit it dismisses itself and sends the text through submitEva. The
        // server result returns through the getEvaResult observer.
        mAlertDialog = object : EvaDialog(this, this) {
            override fun onSubmitListener(content: String) {
                KotlinUtil.dismissDialog(mAlertDialog)
                submitEva(content)
            }

            override fun onDismissListener() {
                KotlinUtil.dismissDialog(mAlertDialog)
            }

            override fun onShowListener() {
            }
        }
        mShareAlertDialog = object : ShareDialog(this) {
            override fun shareListener(shareType: Int) {
                // Runs with mId and forumType before shareType is checked, so it also runs for a
                // type that matches no branch.
                ShareService.startActionFoo(this@WebTokenViewActivity, mId, ShareService.forumType)
                if (KotlinStringUtil.isEmpty(mContent))
                    mContent = "小乐到家"
                if (KotlinStringUtil.isEmpty(mTitle))
                    mTitle = "小乐到家"
                // Types 1–5 map to WeChat, WeChat Moments, QQ, Qzone and Weibo. Any other value
                // shares nothing.
                when (shareType) {
                    1 -> ShareUtils.shareWeb(this@WebTokenViewActivity, mShareUrl, mTitle, mContent, mShareImg, R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN)
                    2 -> ShareUtils.shareWeb(this@WebTokenViewActivity, mShareUrl, mTitle, mContent, mShareImg, R.mipmap.ic_share_logo, SHARE_MEDIA.WEIXIN_CIRCLE)
                    3 -> ShareUtils.shareWeb(this@WebTokenViewActivity, mShareUrl, mTitle, mContent, mShareImg, R.mipmap.ic_share_logo, SHARE_MEDIA.QQ)
                    4 -> ShareUtils.shareWeb(this@WebTokenViewActivity, mShareUrl, mTitle, mContent, mShareImg, R.mipmap.ic_share_logo, SHARE_MEDIA.QZONE)
                    5 -> ShareUtils.shareWeb(this@WebTokenViewActivity, mShareUrl, mTitle, mContent, mShareImg, R.mipmap.ic_share_logo, SHARE_MEDIA.SINA)
                }
            }
        }
    }

    // Only the first selected path is uploaded. An empty list makes path[0] throw. The upload
    // result reaches the page through the getSubmitImgaerInfom observer.
    override fun onSelectImagePath(path: MutableList<String>) {
        webTokenViewModel.upDataHearImger(this, path[0])
    }

    /**
     * 加载网页并配置 WebView
     */
    fun initEvent() {
        // A null or empty url shows a toast and returns, so the WebView gets no settings, bridge
        // or clients.
        if (KotlinStringUtil.isEmpty(url)) {
            T.showToast(this, "网址路径为空")
            return
        }
        url?.let {
            gm_web_view.loadUrl(it)
        }
        Util.setWebVIewSetting(gm_web_view)
        val webSettings = gm_web_view.settings
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes AndroidInterface to page scripts as the global "android". Only its
        // @JavascriptInterface methods can be called.
        gm_web_view.addJavascriptInterface(AndroidInterface(), "android")
        webSettings.useWideViewPort = true
        webSettings.allowFileAccess = true

        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // Handles full-screen video. Show moves the player view into fl_web_video_play, hides the
        // title and content, and requests landscape. Hide undoes each step and requests portrait.
        gm_web_view.webChromeClient = object : WebChromeClient() {
            private var mCustonView: View? = null
            private var mCustonCallback: CustomViewCallback? = null

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // A second show request while a video is already full screen is refused by calling
                // its own callback at once.
                if (mCustonView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mCustonView = view
                fl_web_video_play.addView(mCustonView)
                mCustonCallback = callback
                ll_web_title.visibility = View.GONE
                rl_web_content.visibility = View.GONE
                fl_web_video_play.visibility = View.VISIBLE
                this@WebTokenViewActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onHideCustomView() {
                if (mCustonView == null) return
                mCustonView?.visibility = View.GONE
                rl_web_content.visibility = View.VISIBLE
                fl_web_video_play.removeView(mCustonView)
                fl_web_video_play.visibility = View.GONE
                ll_web_title.visibility = View.VISIBLE
                // The callback was stored next to mCustonView in onShowCustomView, and the null
                // check above returns when nothing is shown.
                mCustonCallback!!.onCustomViewHidden()
                mCustonView = null
                this@WebTokenViewActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                super.onHideCustomView()
            }
        }
        gm_web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                try {
                    // Only pages of the first page's host load here, where the bridge and the token
                    // are; other links open outside the app.
                    if ((url.startsWith("http:") || url.startsWith("https:"))
                            && Uri.parse(url).host == Uri.parse(this@WebTokenViewActivity.url ?: "").host) {
                        view!!.loadUrl(url)
                        return true
                    }
                    // Non-matching links, such as a tel: link or an https link to another host, go
                    // to any app that handles ACTION_VIEW. If no app handles it, startActivity
                    // throws, the catch returns false, and the WebView tries to load the link
                    // itself.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                } catch (e: Exception) {
                    return false
                }
            }

            // Each page start shows progress and clears any earlier error image.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!isFinishing)
                    showProgress()
                showEmpty(false)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // On API 23 and up this overload returns right after super. The default super
                // forwards main-frame errors to the older overload below, which shows the error
                // image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                if (!isFinishing)
                    dismissProgress()
                showEmpty(true)
            }

            // Hides progress and shows iv_web_empty in place of the WebView. Tapping that image
            // reloads the page.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (!isFinishing)
                    dismissProgress()
                showEmpty(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isFinishing)
                    dismissProgress()
                // After every finished page, pushes the stored token, the platform "android" and
                // the user id into the page's appSetToken. A null or empty token or id is sent as
                // ''.
                gm_web_view.loadUrl("javascript:appSetToken('" + (if (KotlinStringUtil.isEmpty(DataMessageVo.token)) "" else DataMessageVo.token) + "', 'android','" + (if (KotlinStringUtil.isEmpty(DataMessageVo.userId)) "" else DataMessageVo.userId) + "')")
            }
        }
    }

    // Landscape, requested during full-screen video, hides the status bar. Portrait clears that
    // and forces the status bar back.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)//强制显示statusBar ，当你的windowFullscreen为true 时需要
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    // The error image and the WebView are always shown one at a time.
    private fun showEmpty(isShow: Boolean) {
        iv_web_empty.visibility = if (isShow) View.VISIBLE else View.GONE
        gm_web_view.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun setInitContentView() = R.layout.activity_token_web_view

    /**
     * 初始化操作
     */
    fun initListener() {
        iv_web_empty.setOnClickListener { gm_web_view.reload() }
        ll_webview_forum_edit.setOnClickListener {
            mAlertDialog?.show()
        }
        rl_webview_forum_datail_share.setOnClickListener { mShareAlertDialog?.show() }
        // When isLogin() returns true the tap is dropped. Otherwise a like request is sent for
        // mId.
        rl_webview_forum_datail_zan.setOnClickListener {
            if (isLogin()) return@setOnClickListener
            webTokenViewModel.submitArticleZan(this, mId)
        }
        cb_webview_forum_datail_zan.setOnCheckedChangeListener { _, isChecked ->
            if (!cb_webview_forum_datail_zan.isPressed) return@setOnCheckedChangeListener
            if (isLogin()) return@setOnCheckedChangeListener
            // The tap's change is reverted at once. The checkbox only flips when getZanResult
            // reports success. Example: unchecked, the tap makes it checked, it is set back to
            // unchecked, and the observer checks it on success.
            cb_webview_forum_datail_zan.isChecked = !isChecked
            webTokenViewModel.submitArticleZan(this, mId)
        }
    }


    /**
     * 提交
     */
    private fun submitEva(content: String) {
        webTokenViewModel.submitArticleEva(this, content, "", mId)
    }

    //百度定位
    private fun initBaidu() {
        val string = getString(R.string.get_look_permission)
        showLocationPermission(string) {
            //权限申请成功
            showProgress()
            if (mLocationClient == null) {
                mLocationClient = BaiduLocation.getInstance()
            }
            //开始定位
            mLocationClient?.startLocation(this, object : BaiduLocation.BaiduLocationListener {

                override fun locationItem(location: BDLocation?) {
                    dismissProgress()
                    if (location == null) {
                        T.showToast(this@WebTokenViewActivity, "定位失败，请检查手机设置定位是否打开")
                        return
                    }
                    submitLoadction(location.latitude, location.longitude)
                }

                override fun locationErrorItem(errorCode: Int) {
                    dismissProgress()
                    T.showToast(this@WebTokenViewActivity, "定位失败，请检查手机设置定位是否打开")
                }
            })
        }
    }

    // Doubles are joined with their default string form. For example, lat 31.2 and lng 121.5 give
    // javascript:h5RenderLatLng('31.2', '121.5').
    fun submitLoadction(lat: Double, lng: Double): Unit {
        gm_web_view.loadUrl("javascript:h5RenderLatLng('" + lat + "', '" + lng + "')")
    }

    // WebView calls these methods on its own bridge thread, not the main thread, so view and
    // dialog work is handed to mHandler.
    private inner class AndroidInterface {
        @JavascriptInterface
        fun share(title: String, content: String, url: String, img: String) {
            // Blank title or content falls back to the default text. A blank url stops here with a
            // toast, so the dialog is not shown.
            mTitle = if (TextUtils.isEmpty(title)) "小乐到家" else title
            mContent = if (TextUtils.isEmpty(content)) "小乐到家" else content
            mShareUrl = if (TextUtils.isEmpty(url)) "" else url
            mShareImg = if (TextUtils.isEmpty(img)) "" else img
            if (TextUtils.isEmpty(mShareUrl)) {
                T.showToast(this@WebTokenViewActivity, "分享网址为空")
                return
            }
            val message = Message()
            message.what = 0
            mHandler.sendMessage(message)
        }

        @JavascriptInterface
        fun universalOpen(linkThreeOpen: String) {
            Log.e("==", linkThreeOpen)
            val message = Message()
            message.what = 3
            message.obj = linkThreeOpen
            mHandler.sendMessage(message)
        }

        @JavascriptInterface
        fun showCamera(type: Int) {
            val message = Message()
            // Message.what starts at 0, so any type other than 1 or 2 sends code 0 and opens the
            // share dialog.
            when (type) {
                1 -> message.what = 1
                2 -> message.what = 2
            }
            mHandler.sendMessage(message)
        }

        @JavascriptInterface
        fun getUserAuthInfo(): String {
            val token = DataMessageVo.token
            val jsonObject = JsonObject()
            jsonObject.addProperty("token", token)
            jsonObject.addProperty("id", DataMessageVo.userId)
            jsonObject.addProperty("plat", "android")
            return jsonObject.toString()
        }

        @JavascriptInterface
        fun getAppLatLng() {
            // Location work starts on the main thread, since initBaidu shows progress and a
            // permission prompt.
            mHandler.post { initBaidu() }
        }
    }

    // Created during activity construction with no looper argument, so it runs on the main
    // thread's looper. The codes are 0 for share, 1 and 2 for camera type, and 3 to open a link.
    private var mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    mType = 0
                    mShareAlertDialog?.show()
                }
                1 -> {
                    // mType is stored before the dialog opens, so the upload observer can report
                    // which camera type the image answers.
                    mType = 1
                    toShowDialog()
                }
                2 -> {
                    mType = 2
                    toShowDialog()
                }
                3 -> {
                    val gson = Gson()
                    // msg.obj is always the String set by universalOpen for code 3.
                    val content = gson.fromJson<LinkOpenContent>(msg.obj as String, LinkOpenContent::class.java)
                    startActivityManger(content)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        gm_web_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        gm_web_view.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        gm_web_view.destroy()
    }

    override fun onStop() {
        super.onStop()
        // The share dialog is closed whenever the activity stops.
        KotlinUtil.dismissDialog(mShareAlertDialog)
    }

    fun initViewModel(): Unit {
        // Progress code 0 shows the progress indicator and 1 hides it. Other values are ignored.
        webTokenViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> {
                    showProgress()
                }
                1 -> {
                    dismissProgress()
                }
            }
        })
        webTokenViewModel.getSubmitImgaerInfom.observe(this, Observer {
            //把上传后的图片路径传给网页
            mPath = it.fileAPath
            // For example, path p after a type-2 request gives
            // javascript:h5RenderUploadImage('p','2').
            gm_web_view.loadUrl("javascript:h5RenderUploadImage('" + mPath + "','" + mType + "')")

        })
        webTokenViewModel.getEvaResult.observe(this, Observer {
            T.showToast(this@WebTokenViewActivity, "评价成功")
            // The comment result is serialized with Gson and handed to the page so it can render
            // the new comment.
            gm_web_view.loadUrl("javascript:h5EditorRenderData('" + Gson().toJson(it) + "')")
        })
        webTokenViewModel.getZanResult.observe(this, Observer {
            // Flips the checkbox on each successful like request, completing the revert done in
            // the tap listener.
            cb_webview_forum_datail_zan.isChecked = !cb_webview_forum_datail_zan.isChecked
        })
        webTokenViewModel.getArticleDetailInfom.observe(this, Observer {
            //详情接口
            ll_web_article_view.visibility = View.VISIBLE
            bindViewData(it)
        })
    }

    // A null article is ignored. Otherwise the like state and share fields are set, url becomes
    // shareUrl, and initEvent loads it. A null or empty thumbsList leaves the share image empty.
    private fun bindViewData(it: ArticlePageX?): Unit {
        it?.let {
            cb_webview_forum_datail_zan.isChecked = it.liked == 1
            url = it.shareUrl
            mShareUrl = it.shareUrl
            mTitle = it.postTitle
            mShareImg = if (it.thumbsList.isNullOrEmpty()) "" else it.thumbsList[0]
            initEvent()
        }
    }

    // Back first steps through the WebView history. Only when no earlier page remains does it fall
    // through to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (gm_web_view != null) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && gm_web_view.canGoBack()) {
                    gm_web_view.goBack()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
