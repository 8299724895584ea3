/*
 * Reports whether the active network is connected. When there is no active network, the safe call
 * yields null, which compares as false.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.net.ConnectivityManager

object KotlinNetWork {
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
