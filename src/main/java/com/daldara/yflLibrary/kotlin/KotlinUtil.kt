/*
 * General UI helpers: null-safe dialog show and dismiss, double-click guards, visibility setters,
 * clipboard copy, keyboard hiding, and cutting a card number. Only handleOnDoubleClick_ONE keeps
 * state: the time of the last accepted click, shared by every caller in the process.
 */
package com.daldara.yflLibrary.kotlin

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

object KotlinUtil {
    /**
     * This is shared by all callers, so a click on one button blocks a click on another within the
     * window.
     */
    private var lastClickTime: Long = 0

    fun showDialog(dialog: Dialog?) {
        // A null dialog is allowed, so callers need no check. A dialog already showing is not
        // shown again, and dismiss skips one that is not showing.
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * True when called again within 2000 ms of the last accepted call (see KotlinDoubleOnClick).
     */
    fun handleOnDoubleClick(): Boolean = KotlinDoubleOnClick.handleOnDoubleClick()

    /**
     * True (ignore the click) when it comes within time ms of the last accepted one; otherwise the
     * click is accepted and its time kept.
     */
    fun handleOnDoubleClick_ONE(time: Int = 1000): Boolean {
        val now = System.currentTimeMillis()
        // The comparison is strictly greater. With time 1000, a click 1000 ms after the last
        // accepted one is ignored and one at 1001 ms is accepted. Ignored clicks do not move
        // lastClickTime, so steady tapping still gets one click through per window.
        if (now - lastClickTime > time) {
            lastClickTime = now
            return false
        }
        return true
    }

    fun showView(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showOrInvisibleView(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun copyText(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is copied as the empty string, and the clip has no label.
        manager.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }

    fun hideInputMethod(activity: Activity) {
        // When nothing has focus, the decor view is used, so a window token is still available.
        val view = activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideInputMethod(context: Context, et: EditText) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(et.windowToken, 0)
    }

    fun getObjToStr(tv: TextView): String = tv.text.toString().trim()

    /**
     * The last four digits of a card number (the whole text when shorter).
     */
    fun cutOutBank(cardNo: String?): String {
        val number = cardNo?.trim() ?: return ""
        // For example, "6222021234567890" gives "7890". Surrounding spaces are trimmed first.
        return if (number.length > 4) number.substring(number.length - 4) else number
    }
}
