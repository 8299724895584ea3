/*
 * Text helpers used by the other utilities. isEmpty defines what counts as no text. The visibility
 * setters use it to hide a view when its text is missing and to fill the view otherwise. The
 * remaining methods format displayed strings: the yuan sign, masking a code, and striking text
 * through.
 */
package com.daldara.yflLibrary.kotlin

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.TextView

object KotlinStringUtil {
    const val textYMoney = "¥"

    fun getTextYMoney() = textYMoney

    /**
     * Null, blank and the text "null" count as empty.
     */
    fun isEmpty(s: String?): Boolean = s == null || s.trim().isEmpty() || s == "null"

    /**
     * The other utilities read input fields through this, so surrounding spaces never reach their
     * checks.
     */
    fun getObjectToStr(view: TextView): String = view.text.toString().trim()

    fun setBtnVinOrGone(btn: Button, text: String?) {
        if (isEmpty(text)) {
            btn.visibility = View.GONE
        } else {
            btn.visibility = View.VISIBLE
            btn.text = text
        }
    }

    fun setVinOrGone(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setVinOrGone(tv: TextView, text: String?) {
        // A blank or "null" text hides tv and leaves its previous text in place.
        setVinOrGone(tv as View, !isEmpty(text))
        if (!isEmpty(text)) tv.text = text
    }

    fun setVinOrGoneWithCom(tv: TextView, text: String?) = setVinOrGone(tv, text)

    /**
     * Shows the view only when there is text; a TextView also gets the text.
     */
    fun setGmVinOrGone(view: View, text: String?) {
        if (view is TextView) setVinOrGone(view, text) else setVinOrGone(view, !isEmpty(text))
    }

    fun setTextYMoeny(tv: TextView) {
        tv.text = textYMoney
    }

    /**
     * Keeps the first and last four characters and masks the rest.
     */
    fun setTextXXXX(code: String): String {
        // Eight characters or fewer are returned unmasked. For example, "6222021234567890" becomes
        // "6222********7890", with 16 - 8 = 8 asterisks.
        if (code.length <= 8) return code
        return code.substring(0, 4) + "*".repeat(code.length - 8) + code.substring(code.length - 4)
    }

    fun setTextWithLine(tv: TextView) {
        // The flag is ORed in, so other paint flags such as underline stay set.
        tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
