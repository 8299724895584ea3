/*
 * A TextView that cuts overlong text in setText(CharSequence, BufferType), the overload that the
 * one-argument setText calls.
 */
package com.daldara.yflLibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that shows at most MAX_LENGTH characters, then "…".
 */
class TextMaxLegnthView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        // For example, a 10-character text shows its first 8 characters plus the ellipsis, while
        // exactly 8 characters stay whole. toString drops any styling spans from a cut text.
        val shown = if (text != null && text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH).toString() + "…" else text
        super.setText(shown, type)
    }

    companion object {
        const val MAX_LENGTH = 8
    }
}
