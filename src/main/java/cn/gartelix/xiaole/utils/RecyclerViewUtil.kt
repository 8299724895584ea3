/*
 * Feeds every touch on the RecyclerView into a GestureDetector, which turns taps and long presses
 * into calls on whichever listener is set at that moment. Listeners can be set or changed after
 * construction; with none set, gestures are simply dropped.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Taps and long presses on a RecyclerView itself, i.e. on the parts that no clickable item takes
 * (a clickable item consumes its own touches). Each instance replaces the RecyclerView's touch
 * listener, so a rebound row keeps only its latest listeners.
 */
class RecyclerViewUtil(context: Context, recyclerView: RecyclerView) {

    interface OnItemClickListener {
        fun onItemClick()
    }

    interface OnItemLongClickListener {
        fun onItemLongClick()
    }

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // A move beyond the touch slop, or a long press before lifting, means there is no single
        // tap up, so no click follows.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onItemClickListener?.onItemClick()
            return onItemClickListener != null
        }

        // Fires while the finger is still down, once the long-press timeout has passed.
        override fun onLongPress(e: MotionEvent) {
            onItemLongClickListener?.onItemLongClick()
        }
    })

    init {
        // The events still reach the RecyclerView, so it scrolls as before.
        recyclerView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        onItemLongClickListener = listener
    }
}
