package cn.gartelix.xiaole.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports its scroll offset and when it reaches the top or the bottom.
 */
class SmartScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private var mListener: ISmartScrollChangedListener? = null

    fun setScanScrollChangedListener(listener: ISmartScrollChangedListener) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = mListener ?: return
        listener.onScrolledMove(t)
        if (t == 0) {
            listener.onScrolledToTop()
        } else if (childCount > 0 && t + height >= getChildAt(0).measuredHeight) {
            listener.onScrolledToBottom()
        }
    }

    interface ISmartScrollChangedListener {
        /** Called on every scroll with the vertical offset in pixels. */
        fun onScrolledMove(height: Int)

        fun onScrolledToTop()

        fun onScrolledToBottom()
    }
}
