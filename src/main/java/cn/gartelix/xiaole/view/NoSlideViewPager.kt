/*
 * A flag gates ViewPager's own touch handling and is read at every event.
 */
package cn.gartelix.xiaole.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swipe can be turned off; pages then change only through setCurrentItem.
 */
class NoSlideViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var mSlide = true

    fun setSlide(slide: Boolean) {
        mSlide = slide
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With swiping off, the pager never intercepts, so children get every touch, and
        // onTouchEvent returning false leaves the gesture unconsumed.
        return mSlide && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return mSlide && super.onTouchEvent(ev)
    }
}
