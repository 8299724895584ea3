/*
 * Each check asks the package manager about one fixed package name and reports whether it is
 * found.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the WeChat, QQ, Weibo or Alipay app is installed, asked of the package manager.
 */
object IsInstallWeChatOrAliPay {

    fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    fun isQQClientAvailable(context: Context): Boolean = isInstalled(context, "com.tencent.mobileqq")

    fun isSinaInstalled(context: Context): Boolean = isInstalled(context, "com.sina.weibo")

    fun checkAliPayInstalled(context: Context): Boolean = isInstalled(context, "com.eg.android.AlipayGphone")

    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package. Since Android 11,
            // a package this app is not allowed to see also reads as absent.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
