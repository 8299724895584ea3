/*
 * A WebView subclass whose three constructors all pass the context through fixedContext before the
 * superclass sees it. The replacement therefore applies however the view is created, in code or
 * from XML.
 */
package com.daldara.yflLibrary.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView for Android 5.0/5.1, where inflating a WebView with the activity's context can crash
 * (resources not found); there it is given a configuration context instead.
 */
class LollipopFixedWebView : WebView {
    constructor(context: Context) : super(fixedContext(context))
    constructor(context: Context, attrs: AttributeSet?) : super(fixedContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(fixedContext(context), attrs, defStyleAttr)

    companion object {
        private fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
    }
}
