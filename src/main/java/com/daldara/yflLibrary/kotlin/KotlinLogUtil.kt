/*
 * Thin wrappers around android.util.Log. The one-argument form logs under a fixed tag and writes a
 * null message as the text "null".
 */
package com.daldara.yflLibrary.kotlin

import android.util.Log

object KotlinLogUtil {
    private const val TAG = "KotlinLogUtil"

    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
