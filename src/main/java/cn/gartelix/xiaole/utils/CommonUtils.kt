/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object CommonUtils {

    /**
     * Opens the soft keyboard for view, or for the focused view inside it when view is a
     * container (e.g. the comment bar around its EditText).
     */
    fun showSoftInput(context: Context, view: View) {
        val target = view.findFocus() ?: view
        // Focus comes first because the input method opens only for the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        target.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token identifies the view's window, so view must be attached for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
