package cn.gartelix.xiaole.utils

import android.content.Context
import android.util.Log

object Util {
    /**
     * Logs one line of the app's traffic.
     */
    fun saveLog(context: Context, msg: String) {
        Log.i(context.packageName, msg)
    }
}
