/*
 * Adapts the update library's callback classes to Kotlin lambdas. The builder functions store one
 * block per event, and the overriding methods run that block when the library calls them. When no
 * block was set, the overrides do nothing. DownloadCallback answers the download service's calls
 * with fixed results.
 */
package com.vector.update_app_kotlin

import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateCallback

/**
 * The update check's callback, set up as a DSL: each handler is called for its event.
 */
class Callback : UpdateCallback() {
    private var parseJson: ((String?) -> UpdateAppBean)? = null
    private var onAfter: (() -> Unit)? = null
    private var noNewApp: (() -> Unit)? = null
    private var onBefore: (() -> Unit)? = null

    fun parseJson(block: (String?) -> UpdateAppBean) {
        parseJson = block
    }

    fun onAfter(block: () -> Unit) {
        onAfter = block
    }

    fun noNewApp(block: () -> Unit) {
        noNewApp = block
    }

    fun onBefore(block: () -> Unit) {
        onBefore = block
    }

    /**
     * With no parseJson block an empty UpdateAppBean is returned, so the library always gets a
     * non-null bean.
     */
    override fun parseJson(json: String?): UpdateAppBean = parseJson?.invoke(json) ?: UpdateAppBean()

    override fun onAfter() {
        onAfter?.invoke()
    }

    /**
     * The error text is dropped, because the stored block takes no arguments.
     */
    override fun noNewApp(error: String?) {
        noNewApp?.invoke()
    }

    override fun onBefore() {
        onBefore?.invoke()
    }
}

/**
 * The download's callback; no download host exists here, so it only answers the calls.
 */
class DownloadCallback : com.vector.update_app.service.DownloadService.DownloadCallback {
    override fun onStart() {
    }

    override fun onProgress(progress: Float, totalSize: Long) {
    }

    override fun setMax(totalSize: Long) {
    }

    /**
     * onFinish answers true and onInstallAppAndAppOnForeground answers false, with no other work.
     */
    override fun onFinish(file: java.io.File?): Boolean = true

    override fun onError(msg: String?) {
    }

    override fun onInstallAppAndAppOnForeground(file: java.io.File?): Boolean = false
}
