/*
 * Lets the signed-in user link or unlink WeChat, Alipay, QQ and Weibo accounts, open the
 * phone-change and password-reset screens, and cancel the account. A click records the platform in
 * mThreaLoginTag, then either confirms an unbind or starts that platform's authorization. WeChat,
 * QQ and Weibo authorize through UMShareAPI into authListener. Alipay gets its auth string from
 * the view model, authorizes on a worker thread and returns the result through mHandler on the
 * main thread. Each bind or unbind result triggers a new bind-info request, and bindViewData
 * redraws the four status labels from that request's answer.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.Events.ToMeInfom
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.me.setting.viewmodel.SafetyViewModle
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.PayResult
import cn.gartelix.xiaole.vo.me.ThreeBindInfomVo

import com.alipay.sdk.app.AuthTask
import com.daldara.yflLibrary.kotlin.AppManager
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_safety.*

import org.greenrobot.eventbus.EventBus

class SafetyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Marks Alipay authorization results so handleMessage can tell them apart from other messages
     * sent to mHandler.
     */
    private var SDK_AUTH_FLAG = 2 //支付宝认证标识

    /**
     * Created on first use and scoped to this activity, so the click handlers and observers all
     * share one view model and its LiveData.
     */
    private val saftyViewModel: SafetyViewModle by lazy {
        ViewModelProviders.of(this@SafetyActivity).get(SafetyViewModle::class.java)
    }
    /**
     * Set by onClick before any authorization starts and read later in authListener.onComplete to
     * decide which platform's fields to send, so it always refers to the most recently clicked
     * platform.
     */
    private var mThreaLoginTag: String = ""

    override fun setInitContentView(): Int = R.layout.activity_safety

    /**
     * 第三方授权回调
     */
    var authListener: UMAuthListener = object : UMAuthListener {

        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        override fun onStart(platform: SHARE_MEDIA) {
            // Every end callback (complete, error, cancel) dismisses this progress indicator, so
            // it never stays on screen after authorization ends.
            showProgress()
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            dismissProgress()
            // Each platform returns its profile under different keys, so the tag picks the
            // mapping. WeChat sends openid, name, unionid and avatar under APP_ID.
            if (mThreaLoginTag == DataMessageVo.LOGIN_WEIXIN_TAG) {
                var openId = data["openid"]!!
                var name = data["name"]
                var unionId = data["unionid"]
                var profile_image_url = data["profile_image_url"]
                // 微信
                saftyViewModel.subimtBind(
                    this@SafetyActivity,
                    DataMessageVo.APP_ID,
                    openId,
                    mThreaLoginTag,
                    "",
                    "",
                    "",
                    name,
                    unionId,
                    profile_image_url
                )
            } else if (mThreaLoginTag == DataMessageVo.LOGIN_QQ_TAG) {
                // QQ sends openid, name and avatar under QQAPP_ID, and it has no union id.
                var openId = data["openid"]
                var name = data["name"]
                var profile_image_url = data["profile_image_url"]
                saftyViewModel.subimtBind(
                    this@SafetyActivity,
                    DataMessageVo.QQAPP_ID,
                    openId,
                    mThreaLoginTag,
                    "",
                    "",
                    "",
                    name,
                    "",
                    profile_image_url
                )
            } else if (mThreaLoginTag == DataMessageVo.LOGIN_SINA_TAG) {
                // Weibo reports its account id under "uid" and its picture under
                // "cover_image_phone".
                var openId = data["uid"]
                var name = data["name"]
                var userHeader = data["cover_image_phone"]
                saftyViewModel.subimtBind(
                    this@SafetyActivity,
                    DataMessageVo.QQAPP_ID,
                    openId,
                    DataMessageVo.LOGIN_SINA_TAG,
                    "",
                    "",
                    "",
                    name,
                    "",
                    userHeader
                )
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dismissProgress()
            // Shows the SDK's own error text after the prefix.
            Toast.makeText(this@SafetyActivity, "失败：" + t.message, Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            dismissProgress()
            Toast.makeText(this@SafetyActivity, "取消了", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds it. This field is built
     * with the activity on the main thread, so results posted from the Alipay worker thread are
     * handled on the UI thread.
     */
    private var mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_AUTH_FLAG) {
                // msg.obj is the map returned by AuthTask.authV2 in startAlipayLogin, and
                // PayResult exposes its resultStatus and result fields.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // resultStatus 为“9000”代表授权成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The result is an ampersand-joined list of key=value pairs.
                    val resultInfos = resultInfo.split("&")
                    //分割后数组为空,当然不正常啦
                    if (resultInfos.isEmpty()) {
                        T.showToast(
                            this@SafetyActivity,
                            "授权失败"
                        )
                        return
                    }


                    //遍历
                    var tmpMap = HashMap<String, String>()
                    // Builds a lookup from the pairs. For example, "auth_code=abc&result_code=200"
                    // becomes {auth_code=abc, result_code=200}.
                    for (str in resultInfos) {
                        val split = str.split("=")
                        tmpMap[split[0]] = split[1]
                    }
                    // Alipay binds with only the auth code, sent under ALIPAY_ID and the Alipay
                    // tag. The server resolves the account from that code, so the openId argument
                    // is left empty.
                    saftyViewModel.subimtBind(
                        this@SafetyActivity,
                        DataMessageVo.ALIPAY_ID,
                        "",
                        DataMessageVo.LOGIN_ALIPAY_TAG,
                        tmpMap["auth_code"]!!,
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                } else {
                    Toast.makeText(this@SafetyActivity, "授权失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Registers the observers, then asks for the current bind state. The observers are registered
     * first so the answer reaches bindViewData.
     */
    override fun onInitCreateView(savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        initViewModel()
        saftyViewModel.requestThreadBindInfom(this@SafetyActivity)
    }


    fun initEvent() {

    }

    fun initListener() {
        // Phone change and password reset leave this screen through mResultTo. They are not
        // handled in onClick.
        tv_safety_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mResultTo.startChangePhone()
            }

        })
        tv_safety_psw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mResultTo.startForgetPSW()
            }

        })
        // Each platform has a name view and a status-label view, and both are routed to onClick so
        // a tap on either does the same thing.
        tv_safety_weixin.setOnClickListener(this)
        tv_safety_weixin_tag.setOnClickListener(this)
        tv_safety_zhifu.setOnClickListener(this)
        tv_safety_zhifu_tag.setOnClickListener(this)
        tv_safety_qq.setOnClickListener(this)
        tv_safety_qq_tag.setOnClickListener(this)
        tv_safety_weibo.setOnClickListener(this)
        tv_safety_weibo_tag.setOnClickListener(this)
        ll_safety_logout.setOnClickListener(this)
    }

    /**
     * The status label shows the current state. If it reads R.string.bind, the account is linked
     * and the tap asks to unlink. If it reads R.string.unbind, the account is not linked and the
     * tap starts authorization.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_safety_weixin_tag, R.id.tv_safety_weixin -> {
                mThreaLoginTag = DataMessageVo.LOGIN_WEIXIN_TAG
                if (KotlinStringUtil.getObjectToStr(tv_safety_weixin_tag) == getString(R.string.bind)) {
                    // The empty lambda leaves everything as it is. The trailing lambda asks the
                    // server to unlink, and getUnBindResult then refreshes the labels.
                    showAlerdialog(
                        getString(R.string.if_sure_unbind),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {}) {
                        saftyViewModel.submitUnBind(
                            this@SafetyActivity,
                            DataMessageVo.LOGIN_WEIXIN_TAG
                        )
                    }

                } else if (KotlinStringUtil.getObjectToStr(tv_safety_weixin_tag) == getString(R.string.unbind)) {
                    // Authorization is only attempted when the app is installed. Otherwise a toast
                    // is shown and the click ends without a callback.
                    val umShareAPI = UMShareAPI.get(this@SafetyActivity)
                    if (!umShareAPI.isInstall(this@SafetyActivity, SHARE_MEDIA.WEIXIN)) {
                        T.showToast(
                            this@SafetyActivity,
                            getString(R.string.please_install_weixin)
                        )
                        return
                    }
                    // The result comes back asynchronously through authListener, using the tag set
                    // above. It may also arrive through onActivityResult.
                    umShareAPI.getPlatformInfo(this@SafetyActivity, SHARE_MEDIA.WEIXIN, authListener)
                }
            }
            R.id.tv_safety_zhifu_tag, R.id.tv_safety_zhifu -> {
                mThreaLoginTag = DataMessageVo.LOGIN_ALIPAY_TAG
                if (KotlinStringUtil.getObjectToStr(tv_safety_zhifu_tag) == getString(R.string.bind)) {
                    showAlerdialog(
                        getString(R.string.if_sure_unbind),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {}) {
                        saftyViewModel.submitUnBind(
                            this@SafetyActivity,
                            DataMessageVo.LOGIN_ALIPAY_TAG
                        )
                    }
                } else if (KotlinStringUtil.getObjectToStr(tv_safety_zhifu_tag) == getString(
                        R.string.unbind
                    )
                ) {
                    // Alipay does not use UMShareAPI. The view model fetches an auth string and
                    // posts it to getAlipayLoginInfom, which starts startAlipayLogin.
                    saftyViewModel.submitAlipayLogin(this@SafetyActivity)
                }
            }
            R.id.tv_safety_qq, R.id.tv_safety_qq_tag -> {
                mThreaLoginTag = DataMessageVo.LOGIN_QQ_TAG
                if (KotlinStringUtil.getObjectToStr(tv_safety_qq_tag) == getString(R.string.bind)) {
                    showAlerdialog(
                        getString(R.string.if_sure_unbind),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {}) {
                        saftyViewModel.submitUnBind(
                            this@SafetyActivity,
                            DataMessageVo.LOGIN_QQ_TAG
                        )
                    }
                } else if (KotlinStringUtil.getObjectToStr(tv_safety_qq_tag) == getString(R.string.unbind)) {
                    val umShareAPI = UMShareAPI.get(this@SafetyActivity)
                    if (!umShareAPI.isInstall(this@SafetyActivity, SHARE_MEDIA.QQ)) {
                        T.showToast(this@SafetyActivity, getString(R.string.please_instanll_qq))
                        return
                    }
                    // Same flow as WeChat, and authListener then takes the QQ branch.
                    umShareAPI.getPlatformInfo(this@SafetyActivity, SHARE_MEDIA.QQ, authListener)
                }
            }
            R.id.tv_safety_weibo_tag, R.id.tv_safety_weibo -> {
                mThreaLoginTag = DataMessageVo.LOGIN_SINA_TAG
                if (KotlinStringUtil.getObjectToStr(tv_safety_weibo_tag) == getString(R.string.bind)) {
                    showAlerdialog(
                        getString(R.string.if_sure_unbind),
                        getString(R.string.confirm),
                        getString(R.string.cancle),
                        {}) {
                        saftyViewModel.submitUnBind(
                            this@SafetyActivity,
                            DataMessageVo.LOGIN_SINA_TAG
                        )
                    }

                } else if (KotlinStringUtil.getObjectToStr(tv_safety_weibo_tag) == getString(R.string.unbind)) {
                    val umShareAPI = UMShareAPI.get(this@SafetyActivity)
                    if (!umShareAPI.isInstall(this@SafetyActivity, SHARE_MEDIA.SINA)) {
                        T.showToast(this@SafetyActivity, getString(R.string.please_instanll_sina))
                        return
                    }
                    // Same flow as WeChat, and authListener then takes the Weibo branch.
                    umShareAPI.getPlatformInfo(this@SafetyActivity, SHARE_MEDIA.SINA, authListener)
                }
            }
            //注销账号
            R.id.ll_safety_logout -> {
                // The trailing lambda runs the cancellation. Progress is shown here and is
                // dismissed only when the getLogoutform observer fires.
                DialogUtil.showDialogTitle(
                    this,
                    "是否确认注销账号",
                    "点击确认即可注销账号, 一旦确认注销账号小乐到家会立即同步删除注销账号的所有信息, 并且小乐到家不承担后续任何责任, 请谨慎操作。",
                    getString(R.string.confirm),
                    getString(R.string.cancle),
                    false,
                    {},
                    {
                        showProgress()
                        saftyViewModel.submitLogout(this@SafetyActivity)
                    })


            }

        }
    }

    fun initViewModel() {


        // The view model signals progress with integers: 0 shows it, 1 hides it, and any other
        // value is ignored.
        saftyViewModel.isShowProgress().observe(this, Observer {
            if (Integer.valueOf(0) == it)
                showProgress()
            else if (Integer.valueOf(1) == it)
                dismissProgress()
        })
        // A successful bind re-fetches the bind info so the label flips to the linked state.
        saftyViewModel.getThreeBind.observe(this, Observer {
            T.showToast(this@SafetyActivity, "绑定成功")
            saftyViewModel.requestThreadBindInfom(this@SafetyActivity)
        })
        saftyViewModel.getThreeBindInfomReuslt.observe(this, Observer {
            bindViewData(it)
        })
        // A successful unbind re-fetches the bind info in the same way, so the label flips back to
        // unlinked.
        saftyViewModel.getUnBindResult.observe(this, Observer {
            T.showToast(this, "解绑成功")
            saftyViewModel.requestThreadBindInfom(this@SafetyActivity)
        })
        // Delivers the auth string requested by submitAlipayLogin.
        saftyViewModel.getAlipayLoginInfom.observe(this, Observer {
            startAlipayLogin(it!!)
        })
        // After cancellation, clears the session fields in DataMessageVo and the stored user
        // database.
        saftyViewModel.getLogoutform.observe(this, Observer {
            dismissProgress()
            DataMessageVo.login = false
            DataMessageVo.token = ""
            DataMessageVo.phone = ""
            DataMessageVo.userId = ""
            DataMessageVo.isCompany = "0"
            UserDbHelp.get_Instance(applicationContext)!!.clear()
            // Closes every open activity before opening login, so Back cannot return to screens of
            // the cancelled account.
            AppManager.getAppManager().finishAllActivity()
            mResultTo.startLogin()
        })
    }

    /**
     * A null result leaves all four labels unchanged.
     */
    private fun bindViewData(vo: ThreeBindInfomVo?) {

        vo?.apply {
            // A flag value of 1 means linked. Any other value shows the unlinked text, which is
            // the text onClick treats as "start authorization".
            showBind(tv_safety_weixin_tag, vo.bindWx == 1)
            showBind(tv_safety_zhifu_tag, vo.bindAlipay == 1)
            showBind(tv_safety_qq_tag, vo.bindQQ == 1)
            showBind(tv_safety_weibo_tag, vo.bindSina == 1)
        }
    }

    private fun showBind(tv: TextView, bind: Boolean) {
        // The label text doubles as the state read by onClick, so these two strings must match the
        // comparisons there.
        tv.text = getString(if (bind) R.string.bind else R.string.unbind)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the external platform apps to UMShareAPI. Without this, some
        // authorizations would not reach authListener.
        UMShareAPI.get(this@SafetyActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键抬起时通知个人页并关闭当前页面
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // The sticky post keeps the event available for a subscriber that registers after this
            // screen closes.
            EventBus.getDefault().postSticky(ToMeInfom("WithDraw"))
            mResultTo.finishBase()
            // Returning true consumes the key release, so the default back handling does not also
            // run.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 开启支付宝登录
     */
    private fun startAlipayLogin(data: String) {

        val payRunnable = Runnable {
            val alipay = AuthTask(this@SafetyActivity)
            // authV2 blocks until the user finishes in Alipay, which is why it runs on the thread
            // started below rather than on the UI thread.
            val result = alipay.authV2(data, true)
            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            // Hands the result map to mHandler, which parses it on the main thread.
            mHandler.sendMessage(msg)
        }

        // 在子线程中发起授权
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
