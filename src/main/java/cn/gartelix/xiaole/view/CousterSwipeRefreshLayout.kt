/*
 * Wraps SmartRefreshLayout's touch dispatch. When the delegate vetoes an event while no refresh is
 * under way, the event is dispatched with the library's mEnableRefresh switched off and then
 * restored. With no delegate set, every event passes through unchanged.
 */
package cn.gartelix.xiaole.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * SmartRefreshLayout that asks a delegate, before each touch event, whether a pull may start a
 * refresh now (for example only while a collapsing header is fully expanded).
 */
class CousterSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {

    private var mDelegate: OnPreInterceptTouchEventDelegate? = null

    fun setOnPreInterceptTouchEventDelegate(delegate: OnPreInterceptTouchEventDelegate?) {
        mDelegate = delegate
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        // Only a gesture that has not begun a pull is held back; refresh is switched off for this
        // event alone, so an ongoing refresh and autoRefresh are left alone.
        if (mState == RefreshState.None && mDelegate?.shouldDisallowInterceptTouchEvent(e) == true) {
            val enableRefresh = mEnableRefresh
            mEnableRefresh = false
            try {
                // finally restores the flag even if dispatch throws, so a vetoed event never
                // leaves refresh disabled.
                return super.dispatchTouchEvent(e)
            } finally {
                mEnableRefresh = enableRefresh
            }
        }
        return super.dispatchTouchEvent(e)
    }

    /**
     * Asked only while the state is None. The signature allows a null event, but
     * dispatchTouchEvent always passes a real one.
     */
    interface OnPreInterceptTouchEventDelegate {
        /** True keeps this event from starting a pull to refresh. */
        fun shouldDisallowInterceptTouchEvent(event: MotionEvent?): Boolean
    }
}
