/*
 * Phone-number helpers: opening the dialer, matching a mainland mobile number, and checking an
 * EditText's number with a message from string resources when it fails. Emptiness is judged by
 * KotlinStringUtil.isEmpty, and both checks trim the number before matching.
 */
package com.daldara.yflLibrary.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.example.UtilsLibrary.R

object KotlinPhoneUtil {
    /**
     * For example, "13812345678" matches. "12812345678" (second digit 2) does not, and neither
     * does any 10-digit number.
     */
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /**
     * Opens the dialer with the number filled in (no call permission needed); nothing for an
     * empty number.
     */
    fun playPhone(context: Context, phone: String?) {
        if (KotlinStringUtil.isEmpty(phone)) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone!!.trim()))
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    fun isPhoneNum(phone: String?): Boolean = phone != null && PHONE.matches(phone.trim())

    /**
     * Checks the phone input and shows a toast when it is empty or wrong.
     */
    fun isPhoneRight(context: Context, et: EditText): Boolean {
        // The text is trimmed here, so " 13812345678 " passes.
        val phone = KotlinStringUtil.getObjectToStr(et)
        if (KotlinStringUtil.isEmpty(phone)) {
            T.showToast(context, R.string.please_phone)
            return false
        }
        if (!isPhoneNum(phone)) {
            T.showToast(context, R.string.please_right_phone)
            return false
        }
        return true
    }
}
