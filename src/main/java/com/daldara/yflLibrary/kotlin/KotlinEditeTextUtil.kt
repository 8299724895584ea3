/*
 * Wraps common EditText chores: hiding the soft keyboard for a field, switching password
 * visibility from a CheckBox, turning the keyboard's action key into a search trigger, and
 * reporting the text after each edit. Each method sets a property or installs a listener on the
 * view passed in and keeps no state of its own. Calling a method again on the same view replaces
 * an earlier editor-action or checked-change listener. setEditTextChanger instead adds one more
 * watcher each time it is called.
 */
package com.daldara.yflLibrary.kotlin

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText

object KotlinEditeTextUtil {

    fun hideSoftInput(activity: Activity, et: EditText) {
        // The window token ties the request to the window that holds et. Flags 0 means the hide is
        // not limited to a keyboard that was shown implicitly.
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * The password shows while the box is checked.
     */
    fun showPassWord(cb: CheckBox, et: EditText) {
        // The current checked state is applied first, so the field matches the box before the user
        // touches it.
        showPassWord(cb.isChecked, et)
        cb.setOnCheckedChangeListener { _, isChecked -> showPassWord(isChecked, et) }
    }

    fun showPassWord(show: Boolean, et: EditText) {
        // HideReturnsTransformationMethod shows the plain characters, and
        // PasswordTransformationMethod masks them.
        et.transformationMethod = if (show) HideReturnsTransformationMethod.getInstance()
        else PasswordTransformationMethod.getInstance()
        // The cursor is put after the last character once the transformation has been swapped.
        et.setSelection(et.text.length)
    }

    /**
     * The keyboard's action key becomes 搜索; it (or Enter) calls search.
     */
    fun setEditTextSearchKey(et: EditText, search: () -> Unit) {
        et.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A soft keyboard reports the search action id. A hardware Enter arrives as an event whose
        // key is Enter. Only ACTION_DOWN counts, so one press calls search once rather than on
        // both down and up.
        et.setOnEditorActionListener { _, actionId, event ->
            val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search()
                // Returning true consumes the action, so the keyboard's default handling does not
                // run. Returning false lets it run.
                true
            } else {
                false
            }
        }
    }

    /**
     * Calls changer with the text after every change.
     */
    fun setEditTextChanger(et: EditText, changer: (String) -> Unit) {
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as the empty string, so changer always gets
                // non-null text.
                changer(s?.toString() ?: "")
            }
        })
    }
}
