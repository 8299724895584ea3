/*
 * Each function asks IsInstallWeChatOrAliPay whether one client app is present: WeChat, QQ, Sina
 * or Alipay. It then runs exactly one of the two lambdas, install when the app is found and
 * noInstall otherwise. Both lambdas run synchronously on the calling thread before the function
 * returns.
 */
package cn.gartelix.xiaole.utils

import android.content.Context

object OtherAppIsInstall {
    fun isInstallWeiXin(mContex: Context, install: () -> Unit
                                    , noInstall: () -> Unit) {
        if (IsInstallWeChatOrAliPay.isWeixinAvilible(mContex)) {
          install.invoke()
        } else {
            noInstall.invoke()
        }
    }

    fun isInstallQQ(mContex: Context, install: () -> Unit
                    , noInstall: () -> Unit) {
        if (IsInstallWeChatOrAliPay.isQQClientAvailable(mContex)) {
          install.invoke()
        } else {
            noInstall.invoke()
        }
    }
    fun isInstallSINA(mContex: Context, install: () -> Unit
                    , noInstall: () -> Unit) {
        if (IsInstallWeChatOrAliPay.isSinaInstalled(mContex)) {
            install.invoke()
        } else {
            noInstall.invoke()
        }
    }
    /**
     * Same contract as the others; only the check method, checkAliPayInstalled, differs in naming.
     */
    fun isInstallAlipay(mContex: Context, install: () -> Unit
                    , noInstall: () -> Unit) {
        if (IsInstallWeChatOrAliPay.checkAliPayInstalled(mContex)) {
            install.invoke()
        } else {
            noInstall.invoke()
        }
    }
}
