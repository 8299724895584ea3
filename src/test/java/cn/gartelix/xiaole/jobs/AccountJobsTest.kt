/*
 * Runs end-to-end account jobs against the server through real screens. Each test builds
 * activities with Robolectric, taps views and waits with until, started or toastSays for the next
 * screen, toast, dialog or log line. Every test begins with startProviders, which also resets the
 * tap guards. DataMessageVo.isBug is reset afterwards, because several tests switch it on so the
 * screens fill in received codes themselves. Session state in DataMessageVo, SaveTokenUtil and
 * UserDbHelp carries between tests, so each test sets up the user or first launch it needs.
 * Sign-in and push results are steered through the SDK classes' test hooks, which are set back to
 * null after use.
 */
package cn.gartelix.xiaole.jobs

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.freshPhone
import cn.gartelix.xiaole.service.BindUmService
import cn.gartelix.xiaole.um.PushHelper
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.startProviders
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.startedService
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.service.DictionaryService
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.ui.GuideActivity
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.WebTokenViewActivity
import cn.gartelix.xiaole.ui.WebViewActivity
import cn.gartelix.xiaole.ui.home.FundDetailActivity
import cn.gartelix.xiaole.ui.login.ForgetPswActivity
import cn.gartelix.xiaole.ui.login.LoginActivity
import cn.gartelix.xiaole.ui.login.LoginBindPhoneActivity
import cn.gartelix.xiaole.ui.login.RegisterNormalActivity
import cn.gartelix.xiaole.ui.me.AboutActivity
import cn.gartelix.xiaole.ui.me.MsgActivity
import cn.gartelix.xiaole.utils.SaveDictionaryListUtil
import cn.gartelix.xiaole.utils.SaveGuideTagUtil
import cn.gartelix.xiaole.utils.SaveTokenUtil
import cn.gartelix.xiaole.view.dialog.RedPacketDialog
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.LinkParams
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.daldara.yflLibrary.java.JavaSerializableUtil
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Start, launch services, login and password jobs, driven through their screens against the server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Before
    fun providers() = startProviders()

    @After
    fun noDebugCodes() {
        // isBug is a static flag, so it is switched off after every test, pass or fail.
        DataMessageVo.isBug = false
    }

    /** A launch after consent runs DictionaryService, which keeps the server's configuration words in memory and on disk. */
    @Test
    fun launchLoadsTheConfigDictionary() {
        // A saved VERSION_TAG and no stored user take the guide past consent, and the dictionary
        // is wiped in memory and on disk so only a fresh load can pass the checks.
        SaveGuideTagUtil.getInstance().putGuideTag(DataMessageVo.VERSION_TAG)
        UserDbHelp.get_Instance(app)!!.clear()
        SaveDictionaryListUtil.getInstance().delectDictionaries()
        DataMessageVo.mDIctionaryData = null
        // setup only makes the guide start DictionaryService. Robolectric records started services
        // without running them, so the test runs it with the recorded intent.
        Robolectric.buildActivity(GuideActivity::class.java).setup()
        // The field is still awaited, since the service's request may finish after handleIntent
        // returns.
        Robolectric.buildIntentService(DictionaryService::class.java, startedService(DictionaryService::class.java)!!).create().handleIntent()
        assertTrue(until { DataMessageVo.mDIctionaryData != null })
        val words = DataMessageVo.mDIctionaryData!!
        // At least one entry must be the headbar_n word with a non-empty name.
        assertTrue(words.any { it.varCode == DataMessageVo.headbar_n && it.varName.isNotEmpty() })
        // The preference helper must return a list equal to the one in memory.
        assertEquals(words, SaveDictionaryListUtil.getInstance().saveDictionaries)
        // the stored copy, which a later launch reads
        assertEquals(words, JavaSerializableUtil.str2Obj(SaveDictionaryListUtil.getInstance().sharedPref.getString(SaveDictionaryListUtil.KEY_NAME, "")))
    }

    /** The splash shows the start-page banner with its skip label; skipping runs the update check, which builds the five tabs. */
    @Test
    fun splashAdThenSkipBuildsTheTabs() {
        freshUser()
        // IS_SHOW_AD set to true makes MainActivity show the ad layer first.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(MainActivity.IS_SHOW_AD, true)).setup().get()
        val ad = main.findViewById<View>(R.id.rl_main_ad)
        assertTrue(until { ad.visibility == View.VISIBLE })
        val skip = main.findViewById<TextView>(R.id.tv_main_ad)
        // Only the label's ending is checked.
        assertTrue(skip.text.endsWith("跳过"))
        skip.performClick()
        // The ad is expected hidden right after the click, but the pager's adapter arrives later
        // and needs the wait.
        assertEquals(View.GONE, ad.visibility)
        val pager = main.findViewById<ViewPager>(R.id.view_pager_main)
        assertTrue(until { pager.adapter != null })
        // There are five pages, one per tab.
        assertEquals(5, pager.adapter!!.count)
    }

    /** About → 检查更新 asks the update server and tells the user the app is current. */
    @Test
    fun aboutCheckForUpdateSaysTheAppIsCurrent() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.ll_ablut_updata).performClick()
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(until { ShadowToast.showedToast("已经是最新版本") })
    }

    /** A push broadcast is routed once by the visible screen (here a web link). */
    @Test
    fun pushBroadcastOpensItsLinkOnce() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The link is the privacy URL with type 2, for which the test expects
        // WebTokenViewActivity.
        val push = Intent(DataMessageVo.PUSHRECEIVER).setPackage(app.packageName)
            .putExtra("push", LinkOpenContent(DataMessageVo.HTTP_YSZC, LinkParams(), 2))
        // The test relies on handling the push setting isPushReciver back to false, which is why
        // the second broadcast must open nothing.
        DataMessageVo.isPushReciver = true
        app.sendBroadcast(push)
        val web = started(about, WebTokenViewActivity::class.java)!!
        assertEquals(DataMessageVo.HTTP_YSZC, web.getStringExtra(WebTokenViewActivity.URLPath))
        assertFalse(DataMessageVo.isPushReciver)
        app.sendBroadcast(push)
        // Idling delivers the second broadcast before checking that no activity was started.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(about).nextStartedActivity)
    }

    /** A login-gated in-app link first asks to log in (confirm opens login); once logged in it opens the messages. */
    @Test
    fun routerAsksForLoginThenOpensTheMessages() {
        // With the token empty, startActivityManger is expected to ask for login before routing
        // USER_MESSAGE_PAGE.
        DataMessageVo.token = ""
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val link = LinkOpenContent(DataMessageVo.USER_MESSAGE_PAGE, LinkParams(), 1)
        about.startActivityManger(link)
        // The prompt is the app's yes/no dialog, read through the same title and sure-button ids
        // that confirmDialog uses.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您还没有登陆，是否确认登陆", dialog.findViewById<TextView>(R.id.tv_dialog_item_title).text.toString())
        dialog.findViewById<View>(R.id.btn_dialog_item_sure).performClick()
        started(about, LoginActivity::class.java)!!

        // freshUser sets the token and login flag, so the same link now opens MsgActivity without
        // the prompt.
        freshUser()
        about.startActivityManger(link)
        started(about, MsgActivity::class.java)!!
    }

    /** Logs a new phone in by SMS code on the login screen (the code filled in as the app does in its test mode, the agreement ticked). */
    private fun smsLogin(): LoginActivity {
        DataMessageVo.isBug = true
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_phone).setText(freshPhone())
        login.findViewById<View>(R.id.btn_login_send_code).performClick()
        // The code field filling in shows that the send-code request has answered.
        assertTrue(until { login.findViewById<EditText>(R.id.et_login_code).text.isNotEmpty() })
        // The box is ticked before the tap; weChatSignInNeedsTheAgreementAndWeChat shows that an
        // unticked box stops a sign-in with a toast.
        login.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        login.findViewById<View>(R.id.btn_login_login).performClick()
        // Returns without waiting; callers wait for the screen it starts.
        return login
    }

    /** After an SMS login on the login screen, a new user's award shows as a red packet whose 查看 opens the fund detail. */
    @Test
    fun newUserLoginShowsTheRedPacketThatOpensTheFundDetail() {
        val login = smsLogin()
        val next = started(login, MainActivity::class.java)!!
        // The test expects TYPEFROM 1 and a positive MoneyFROM for a new user, and MainActivity
        // builds its red packet from these extras.
        assertEquals(1, next.getIntExtra(MainActivity.TYPEFROM, 0))
        val award = next.getDoubleExtra(MainActivity.MoneyFROM, 0.0)
        assertTrue(award > 0)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        var packet: RedPacketDialog? = null
        assertTrue(until { packet = ShadowDialog.getShownDialogs().filterIsInstance<RedPacketDialog>().firstOrNull(); packet != null })
        // The number must read exactly as Double.toString prints it, so an award of 5.0 shows as
        // "5.0".
        assertEquals(award.toString(), packet!!.findViewById<TextView>(R.id.tv_red_packer_dialog_number).text.toString())
        packet!!.findViewById<View>(R.id.tv_red_packer_dialog_look).performClick()
        started(main, FundDetailActivity::class.java)!!
    }

    /** Password mode on the login screen logs in with the password the user set, and stores the session. */
    @Test
    fun passwordLoginStoresTheSession() {
        val phone = freshPhone()
        val first = freshUser(phone = phone)
        val api = RetrofitFactory.createMainRetrofit()
        // The password is set over the API first: sendCode with type 2 returns a code, which
        // changerPsw takes together with the phone.
        api.changerPsw("xl123456", api.sendCode(2, true, "1", phone).blockingFirst().data!!.vcode, phone).blockingFirst()

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Tapping tv_login_pas switches to password mode, which must show ll_login_paw.
        login.findViewById<View>(R.id.tv_login_pas).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.ll_login_paw).visibility)
        login.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_login_psw).setText("xl123456")
        login.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        login.findViewById<View>(R.id.btn_login_login).performClick()
        started(login, MainActivity::class.java)!!

        // A password login must issue a new token, different from freshUser's, and copy it into
        // DataMessageVo, the saved token and the user table.
        assertTrue(DataMessageVo.token.isNotEmpty() && DataMessageVo.token != first.token)
        assertEquals(DataMessageVo.token, SaveTokenUtil.getInstance().saveTokenTag)
        assertEquals(phone, UserDbHelp.get_Instance(app)!!.userInfom!!.phone)
        // The server must accept the new token for the user-info request.
        assertEquals(phone, api.requestUserInfom().blockingFirst().data!!.userInfo.phone)
    }

    /** A new QQ account binds a phone by SMS code, is logged in, and later QQ logins find that user. */
    @Test
    fun bindingAPhoneToANewQqAccountLogsIn() {
        DataMessageVo.isBug = true
        // A nanoTime-based openId makes an account the server has not seen before.
        val openId = "qq" + System.nanoTime()
        // The extras use LoginBindPhoneActivity's own keys; the avatar parameter is left empty.
        val intent = Intent(app, LoginBindPhoneActivity::class.java)
            .putExtra(LoginBindPhoneActivity.type, DataMessageVo.LOGIN_QQ_TAG)
            .putExtra(LoginBindPhoneActivity.appId, DataMessageVo.QQAPP_ID)
            .putExtra(LoginBindPhoneActivity.openId, openId)
            .putExtra(LoginBindPhoneActivity.name, "QQ用户")
            .putExtra(LoginBindPhoneActivity.mHearImgerParameter, "")
        val bind = Robolectric.buildActivity(LoginBindPhoneActivity::class.java, intent).setup().get()
        val phone = freshPhone()
        bind.findViewById<EditText>(R.id.et_login_bind_phone).setText(phone)
        bind.findViewById<View>(R.id.btn_login_bind_send_code).performClick()
        val code = bind.findViewById<EditText>(R.id.et_login_bind_code)
        assertTrue(until { code.text.isNotEmpty() })
        // isBug makes the app fill in the code, so next is tapped as soon as the field is
        // non-empty.
        bind.findViewById<View>(R.id.btn_login_bind_next).performClick()
        started(bind, MainActivity::class.java)!!
        assertEquals(phone, DataMessageVo.phone)

        // Signing in again over the API with the same app id and openId must return the user just
        // bound, which shows the binding was stored.
        val again = RetrofitFactory.createMainRetrofit()
            .submitThreadLogin(DataMessageVo.QQAPP_ID, openId, "", DataMessageVo.LOGIN_QQ_TAG, "", "").blockingFirst().data!!
        assertEquals(DataMessageVo.userId, again.userId)
    }

    /** The forgotten-password screen, pre-filled with the stored phone, sets a new password by SMS code. */
    @Test
    fun forgottenPasswordIsResetBySmsCode() {
        val user = freshUser()
        DataMessageVo.isBug = true
        val forget = Robolectric.buildActivity(ForgetPswActivity::class.java).setup().get()
        // The phone field is expected to be pre-filled from the user freshUser stored.
        assertEquals(user.phone, forget.findViewById<EditText>(R.id.et_forget_phone).text.toString())
        forget.findViewById<View>(R.id.btn_forget__send_code).performClick()
        val code = forget.findViewById<EditText>(R.id.et_forget_code)
        assertTrue(until { code.text.isNotEmpty() })
        forget.findViewById<EditText>(R.id.et_forget_psw).setText("xl654321")
        forget.findViewById<View>(R.id.btn_forget_login).performClick()
        // The screen finishing marks a successful change, and the success toast is then looked for
        // among all shown toasts.
        assertTrue(until { forget.isFinishing })
        assertTrue(ShadowToast.showedToast(forget.getString(R.string.chang_sucess)))

        // An API login with the new password must return the same user id.
        val again = RetrofitFactory.createMainRetrofit().loginPsw("", "xl654321", 0, user.phone, "").blockingFirst().data!!
        assertEquals(user.userId, again.userId)
    }

    /** The login screen's 《小乐到家用户协议》 link opens the agreement page, which loads it; without an address the page says so. */
    @Test
    fun agreementLinkOpensTheAgreementPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val text = login.findViewById<TextView>(R.id.tv_login_agreement).text as Spanned
        // The spans are sorted by start position, so index 0 is the first link in the text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, links.size)
        // The span's onClick is called directly, since performClick on the TextView does not reach
        // a span.
        links[0].onClick(login.findViewById(R.id.tv_login_agreement))
        val next = started(login, WebViewActivity::class.java)!!
        assertEquals(DataMessageVo.HTTP_YHXIEYI, next.getStringExtra(WebViewActivity.URLPath))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        // ShadowWebView records the last URL passed to loadUrl.
        assertEquals(DataMessageVo.HTTP_YHXIEYI, shadowOf(page.findViewById<WebView>(R.id.gm_web_view)).lastLoadedUrl)

        Robolectric.buildActivity(WebViewActivity::class.java).setup()
        assertTrue(ShadowToast.showedToast("网址路径为空"))
    }

    /** Alipay sign-in of an account with no bound phone opens the phone binding with the auth code. */
    @Test
    fun alipaySignInOfANewAccountOpensPhoneBinding() {
        val code = "ali" + System.nanoTime()
        // setTestResult makes AuthTask return this map, and the auth_code is unique per run, so
        // the server knows no account for it.
        AuthTask.setTestResult(mapOf("resultStatus" to "9000", "result" to "success=true&result_code=200&app_id=${DataMessageVo.ALIPAY_ID}&auth_code=$code&user_id=2088"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        login.findViewById<View>(R.id.iv_login_zhifu).performClick()
        // The binding screen must receive the auth code under ALIPAY_CODEID.
        assertEquals(code, started(login, LoginBindPhoneActivity::class.java)!!.getStringExtra(LoginBindPhoneActivity.ALIPAY_CODEID))
        // Set back to null so that later tests, such as alipaySignInReachesAlipay, get the default
        // answer.
        AuthTask.setTestResult(null)
    }

    /** Tapping a push notification (after launch and consent) opens its link on the screen shown. */
    @Test
    fun tappingAPushNotificationOpensItsLink() {
        SaveGuideTagUtil.getInstance().putGuideTag(DataMessageVo.VERSION_TAG)
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The link travels as JSON in the message's custom field.
        val push = UMessage().apply { custom = Gson().toJson(LinkOpenContent(DataMessageVo.HTTP_YSZC, LinkParams(), 2)) }
        // The click handler is called directly with the app context, as a notification tap would
        // call it.
        PushAgent.getInstance(app).notificationClickHandler.dealWithCustomAction(app, push)
        assertEquals(DataMessageVo.HTTP_YSZC, started(guide, WebTokenViewActivity::class.java)!!.getStringExtra(WebTokenViewActivity.URLPath))
    }

    /** Login → 注册 opens the form; 获取验证码 brings the code and 注册 creates the account and opens the main screen. */
    @Test
    fun registerAPersonalAccount() {
        DataMessageVo.isBug = true
        val login = start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_login_register).performClick()
        // The form is built from the intent the login screen started.
        val form = Robolectric.buildActivity(RegisterNormalActivity::class.java, started(login, RegisterNormalActivity::class.java)).setup().get()
        val phone = freshPhone()
        form.findViewById<EditText>(R.id.et_register_phone).setText(phone)
        form.findViewById<View>(R.id.btn_register_send_code).performClick()
        val code = form.findViewById<EditText>(R.id.et_register_code)
        assertTrue(until { code.text.isNotEmpty() })
        form.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        form.findViewById<View>(R.id.btn_register_login).performClick()
        started(form, MainActivity::class.java)!!
        assertEquals(phone, DataMessageVo.phone)
    }

    /** Alipay sign-in gets its auth string from the server and asks the Alipay app, which (unset by a test) answers cancelled. */
    @Test
    fun alipaySignInReachesAlipay() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        login.findViewById<View>(R.id.iv_login_zhifu).performClick()
        // Waits until the latest toast is exactly the failure text.
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "授权失败" })
    }

    /** The device token that push registration gives (the stand-in gives one only when a test sets it) is bound to the user after an SMS login (the server needs the token). */
    @Test
    fun deviceTokenIsBoundToTheUserAfterLogin() {
        val token = "device-" + System.nanoTime()
        PushAgent.setTestDeviceToken(token)
        try {
            PushHelper.registerPush(app)   // BaseApplication registers at start, before a test can set the token
            // The token arrives asynchronously, hence the wait; the finally block clears the test
            // token even if the wait fails.
            assertTrue(until { DataMessageVo.mDeviceToken == token })
        } finally {
            PushAgent.setTestDeviceToken(null)
        }
        smsLogin()
        // The login starts BindUmService, which Robolectric does not run, so the test creates it
        // from the recorded intent and calls startCommand with flags 0 and start id 1.
        Robolectric.buildService(BindUmService::class.java, startedService(BindUmService::class.java)!!).create().startCommand(0, 1)
        // Success is read from the service's log line under the tag ===, which ShadowLog collects
        // from android.util.Log.
        assertTrue("the server took the binding", until { ShadowLog.getLogsForTag("===").any { it.msg == "绑定成功" } })
    }

    /** WeChat sign-in waits for the agreement, then needs WeChat on the phone (the platforms' sign-in is a stand-in here). */
    @Test
    fun weChatSignInNeedsTheAgreementAndWeChat() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_login_weixin).performClick()
        // Without the tick, the tap only toasts the agreement prompt.
        assertTrue(toastSays("请同意协议"))
        login.findViewById<CheckBox>(R.id.rb_login_select).isChecked = true
        login.findViewById<View>(R.id.iv_login_weixin).performClick()
        // With the box ticked, the tap reaches the install check and toasts the
        // please_install_weixin text.
        assertTrue(toastSays(app.getString(R.string.please_install_weixin)))
    }
}
