/*
 * Kotlin extensions that pass a TextView to DrawableUtil for a filled or outlined theme. They
 * default to a random color, a stroke width of 6 and a corner radius of 10.
 */
package com.vector.update_app_kotlin

import android.widget.TextView
import com.vector.update_app.utils.ColorUtil
import com.vector.update_app.utils.DrawableUtil

fun TextView.setSolidTheme(color: Int = ColorUtil.getRandomColor(), strokeWidth: Int = 6,
                           cornerRadius: Int = 10) {
    // DrawableUtil takes the color last, so the arguments are reordered from this extension's
    // signature.
    DrawableUtil.setTextSolidTheme(this, strokeWidth, cornerRadius, color)
}

fun TextView.setStrokeTheme(color: Int = ColorUtil.getRandomColor(), strokeWidth: Int = 6,
                            cornerRadius: Int = 10) {
    DrawableUtil.setTextStrokeTheme(this, strokeWidth, cornerRadius, color)
}
