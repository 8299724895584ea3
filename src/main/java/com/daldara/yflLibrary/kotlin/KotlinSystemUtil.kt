/*
 * Reads facts about the app and device: connection type, version code and name, brand and OS
 * release, telephony identifiers, and screen density. It can also empty the cache folders. Each
 * method asks a system service, PackageManager or Build directly and keeps no state.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import java.io.File

/**
 * 应用和手机信息。
 */
object KotlinSystemUtil {
    const val NETWORK_NONE = 0
    const val NETWORK_WIFI = 1
    const val NETWORK_MOBILE = 2
    const val NETWORK_OTHER = 3

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile data, 3 another connection.
     */
    @Suppress("DEPRECATION")
    fun getNetWorkStatus(context: Context): Int {
        // A network that is active but not yet connected counts as NETWORK_NONE.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return NETWORK_NONE
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
            ConnectivityManager.TYPE_MOBILE -> NETWORK_MOBILE
            else -> NETWORK_OTHER
        }
    }

    /**
     * getLongVersionCode joins the major part (high 32 bits) and versionCode (low 32 bits). toInt
     * keeps only the low 32 bits, which is versionCode.
     */
    fun getAppSystemVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /**
     * versionName is null when the manifest sets none, which gives an empty string here.
     */
    fun getAppSystemVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Deletes what is in the app's cache folders (internal and external).
     */
    fun clearAppCache(context: Context) {
        deleteContents(context.cacheDir)
        // externalCacheDir is null when external storage is unavailable, and deleteContents then
        // does nothing.
        deleteContents(context.externalCacheDir)
    }

    fun getMobileDeviceBrand(): String = Build.BRAND

    fun getMobileSystemVersion(): String = Build.VERSION.RELEASE

    /**
     * Needs READ_PHONE_STATE (and a privileged app from Android 10); otherwise it throws
     * SecurityException.
     */
    @Suppress("DEPRECATION", "MissingPermission", "HardwareIds")
    fun getMobileIMEI(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""

    @Suppress("MissingPermission", "HardwareIds")
    fun getMobileIMSI(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId ?: ""

    /**
     * Screen density in dpi.
     */
    fun getMobiledp(context: Context): Int = context.resources.displayMetrics.densityDpi

    private fun deleteContents(dir: File?) {
        // The children are deleted but the folder itself is kept. listFiles returns null for a
        // missing folder, which ends the call quietly.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
