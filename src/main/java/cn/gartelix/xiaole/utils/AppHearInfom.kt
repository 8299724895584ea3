/*
 * Builds a fresh string map of app and device details on every call: a fixed platform entry, then
 * version name, version code, brand, OS version, IMEI, IMSI, screen value and network status, each
 * read through KotlinSystemUtil. Each lookup has its own try block. If one lookup fails, only that
 * key is left out and the rest still fill in.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import com.daldara.yflLibrary.kotlin.KotlinSystemUtil

object AppHearInfom {
    fun getAppHearInfom(context: Context): HashMap<String, String> {
        var mHashMap = HashMap<String, String>()
        // "appType" is set outside any try block, so it is the only key that is always present.
        mHashMap["appType"] = "android"
        try {
            mHashMap["appVersion"] = KotlinSystemUtil.getAppSystemVersionName(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["appVersionNumber"] = KotlinSystemUtil.getAppSystemVersionCode(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["device"] = KotlinSystemUtil.getMobileDeviceBrand().toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["system"] = KotlinSystemUtil.getMobileSystemVersion().toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            // If this read throws, the stack trace is printed and "imei" is missing from the map;
            // the same holds for every key below, so callers must not assume any of them exists.
            mHashMap["imei"] = KotlinSystemUtil.getMobileIMEI(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["imsi"] = KotlinSystemUtil.getMobileIMSI(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["screen"] = KotlinSystemUtil.getMobiledp(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        try {
            mHashMap["networkType"] = KotlinSystemUtil.getNetWorkStatus(context).toString()
        } catch (E: Exception) {
            E.printStackTrace();
        }
        return mHashMap
    }

}
