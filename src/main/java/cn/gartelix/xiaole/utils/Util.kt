/*
 * Stateless helpers for views, text and external apps, apart from one piece of state: inputChanges
 * maps each watched EditText to its current listener and baseline text. Registering the same field
 * again swaps the listener, while the view listeners installed the first time stay. Dictionary
 * lookups read DataMessageVo first and fall back to SaveDictionaryListUtil.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import com.daldara.yflLibrary.kotlin.KotlinViewPagerUtil
import com.daldara.yflLibrary.kotlin.T
import com.google.android.material.tabs.TabLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.WeakHashMap

object Util {
    /**
     * Logs one line of the app's traffic.
     */
    fun saveLog(context: Context, msg: String) {
        // The tag is the app's package name, at info level.
        Log.i(context.packageName, msg)
    }

    /**
     * A clickable link inside a text; item() is called on a tap.
     */
    interface SpannableStringListener {
        fun item()
    }

    /**
     * Shows start + link1 + middle + link2 + end in textView, the two links in the app's green and
     * tappable.
     */
    fun spangStringLintener(textView: TextView, start: String, middle: String, end: String,
                            link1: String, link2: String,
                            listener1: SpannableStringListener, listener2: SpannableStringListener) {
        val color = ContextCompat.getColor(textView.context, R.color.green)
        val text = SpannableStringBuilder(start)
        appendLink(text, link1, color, listener1)
        text.append(middle)
        appendLink(text, link2, color, listener2)
        text.append(end)
        textView.text = text
        // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
        // hides the selection colour on a tap.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = ContextCompat.getColor(textView.context, R.color.transparent)
    }

    private fun appendLink(text: SpannableStringBuilder, link: String, color: Int, listener: SpannableStringListener) {
        // The span runs from the length before appending to the length after. For example, a start
        // of "Agree " (6 chars) and the link "Terms" give 6 to 11. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended later out of the link.
        val from = text.length
        text.append(link)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.item()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link colour and drops the underline.
                ds.color = color
                ds.isUnderlineText = false
            }
        }, from, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Mutable, so a repeat registration can swap the listener and reset the baseline in place.
     */
    private class InputChange(var listener: () -> Unit, var text: String)

    private val inputChanges = WeakHashMap<EditText, InputChange>()

    /**
     * Calls listener when the user has finished changing editText's text: on the keyboard's action
     * key, when the soft keyboard closes, or when the field loses focus, and only if the text
     * differs from what it was when editing began. Calling this again for the same field (a
     * rebound list row) replaces the listener.
     */
    fun setOnViewChangerInputListener(activity: Activity, editText: EditText, listener: () -> Unit) {
        val known = inputChanges[editText]
        if (known != null) {
            known.listener = listener
            // Resets the baseline to the current text, so only edits from now on count as a
            // change.
            known.text = editText.text.toString()
            return
        }
        /**
         * On the first registration, the baseline is the text at this moment, and the view
         * listeners below are set up once for this field.
         */
        val change = InputChange(listener, editText.text.toString())
        inputChanges[editText] = change
        /**
         * Example: a field holding 2 gains focus (baseline 2), becomes 23 and loses focus, so the
         * listener runs once. If the listener sets 20, the baseline becomes 20 and a second loss
         * of focus does nothing.
         */
        val finished = {
            if (editText.text.toString() != change.text) {
                change.text = editText.text.toString()
                change.listener()
                // The listener may have corrected the text itself.
                change.text = editText.text.toString()
            }
        }
        /**
         * This replaces any focus listener the field already had; gaining focus takes the text as
         * the new baseline.
         */
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) change.text = editText.text.toString() else finished()
        }
        editText.setOnEditorActionListener { _, _, _ ->
            finished()
            // Returning false lets the editor action's default handling go ahead after the check.
            false
        }
        SoftKeyBoardListener.get_Instance().setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                // Only the focused field reacts, since every registered field adds its own
                // keyboard listener on the activity.
                if (editText.hasFocus()) finished()
            }
        })
    }

    /**
     * Stars (0 to 5) for a score of 0 to 100; reviews send 20 points a star.
     */
    fun getStarNumer(score: Float): Float = (score / 20f).coerceIn(0f, 5f)

    /**
     * Settings the app's pages need: JavaScript (the pages call appSetToken and the "android"
     * bridge), DOM storage, and the page scaled to the view's width.
     */
    fun setWebVIewSetting(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /**
     * The server's dictionary entry whose code is key, from the list loaded this run
     * (DataMessageVo.mDIctionaryData), else from the list saved last time; null if none.
     */
    fun getDictionaryData(context: Context, key: String): GmDictionariesVo? {
        var list: List<GmDictionariesVo>? = DataMessageVo.mDIctionaryData
        // A list that is null or empty counts as not loaded. initSharedPreference with the
        // application context keeps the first store created.
        if (list.isNullOrEmpty()) {
            SaveDictionaryListUtil.initSharedPreference(context.applicationContext)
            list = SaveDictionaryListUtil.getInstance().saveDictionaries
        }
        // With duplicate codes the first entry wins; a null stored list gives null.
        return list?.firstOrNull { it.varCode == key }
    }

    /**
     * The value of the dictionary entry key, or null if there is none.
     */
    fun getDictionaryDataVo(context: Context, key: String): String? = getDictionaryData(context, key)?.varName

    /**
     * Delegates unchanged to KotlinViewPagerUtil.
     */
    fun setViewPagerAdapter(fm: FragmentManager, titles: List<String>, fragments: List<Fragment>,
                            tab: TabLayout, viewPager: ViewPager) {
        KotlinViewPagerUtil.setViewPagerAdapter(fm, titles, fragments, tab, viewPager)
    }

    /**
     * Shows the list (show = true) or, in its place, the empty-state view.
     */
    fun showRecyclerViewOrImg(recyclerView: View, empty: View, show: Boolean) {
        recyclerView.visibility = if (show) View.VISIBLE else View.GONE
        empty.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The cart badge: the number of items, hidden when the cart is empty.
     */
    fun showShopBoxNumber(number: Int, textView: TextView) {
        textView.visibility = if (number > 0) View.VISIBLE else View.GONE
        // The count is written even when hidden, and 0 or a negative number hides the badge.
        textView.text = number.toString()
    }

    /**
     * Opens the app's WeChat mini program at path (as BaseActivity.openXCXWeiXin does for the
     * help page); without WeChat a toast asks to install it.
     */
    fun wxXiaoChengXv(activity: Activity, path: String) {
        // Checked through Umeng before sending, so no request is built without WeChat.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            T.showToast(activity, activity.getString(R.string.please_install_weixin))
            return
        }
        // A WeChat API object is created on each call from DataMessageVo.APP_ID.
        val api = WXAPIFactory.createWXAPI(activity, DataMessageVo.APP_ID)
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"// 填小程序原始id
        req.path = path
        // In the WeChat SDK, type 0 selects the release build of the mini program.
        req.miniprogramType = 0
        api.sendReq(req)
    }
}
