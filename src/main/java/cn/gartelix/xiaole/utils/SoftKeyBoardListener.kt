/*
 * Infers the keyboard from layout changes: after each layout of the activity's decor view, it
 * compares the view's height with the visible window frame. The object holds no state of its own.
 * Each setListener call keeps its own shownHeight, so listeners on different activities do not
 * affect each other.
 */
package cn.gartelix.xiaole.utils

import android.app.Activity
import android.graphics.Rect

/**
 * Tells when the soft keyboard opens or closes over an activity.
 */
class SoftKeyBoardListener {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        private var singletonInstance: SoftKeyBoardListener? = null
        @Synchronized
        fun get_Instance(): SoftKeyBoardListener {
            if (singletonInstance == null) {
                singletonInstance = SoftKeyBoardListener()
            }
            return singletonInstance!!
        }
    }

    /**
     * Watches the activity's window from its next layout on. The keyboard counts as open while it
     * covers more than 15% of the window's height. Each open and each close is reported once, with
     * the keyboard's height in px.
     */
    fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
        val rootView = activity.window.decorView
        var shownHeight = 0
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            rootView.getWindowVisibleDisplayFrame(visible)
            // Example: a 2000 px view with a visible bottom of 1200 gives 800 px, above the 300 px
            // threshold, so the keyboard counts as open; a 120 px navigation bar stays below the
            // threshold.
            val keyboardHeight = rootView.height - visible.bottom
            if (keyboardHeight > rootView.height * 0.15) {
                // A height change while the keyboard is open is not reported again.
                if (shownHeight == 0) {
                    shownHeight = keyboardHeight
                    listener.keyBoardShow(keyboardHeight)
                }
            } else if (shownHeight != 0) {
                val height = shownHeight
                shownHeight = 0
                listener.keyBoardHide(height)
            }
        }
    }
}
