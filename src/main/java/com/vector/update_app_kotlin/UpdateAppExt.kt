/*
 * Kotlin DSL helpers for UpdateAppManager. updateApp builds a manager bound to the calling
 * Activity, HttpManager and URL. check and download fill a fresh callback object through a lambda
 * and then hand it on.
 */
package com.vector.update_app_kotlin

import android.app.Activity
import com.vector.update_app.HttpManager
import com.vector.update_app.UpdateAppManager

fun Activity.updateApp(updateUrl_: String, httpManager_: HttpManager, init: ((UpdateAppManager.Builder).() -> Unit)? = null): UpdateAppManager {
    val builder = UpdateAppManager.Builder()
    with(builder) {
        setActivity(this@updateApp)
        setHttpManager(httpManager_)
        setUpdateUrl(updateUrl_)
        // The optional init runs after the required setters, so it can override any of them before
        // build.
        init?.invoke(builder)
    }
    return builder.build()
}

fun UpdateAppManager.check(init: ((Callback).() -> Unit)) {
    val callback = Callback()
    init.invoke(callback)
    checkNewApp(callback)
}

fun UpdateAppManager.download(init: ((DownloadCallback).() -> Unit)) {
    val downloadCallback = DownloadCallback()
    init.invoke(downloadCallback)
    // This calls the manager's own download, which takes a DownloadCallback, so the extension does
    // not call itself.
    download(downloadCallback)
}
