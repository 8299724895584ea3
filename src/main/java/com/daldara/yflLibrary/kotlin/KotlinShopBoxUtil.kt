/*
 * Animates a copy of a product picture flying into a cart. A temporary ImageView the size of
 * startView is added to the window's decor view at startView's position. It then moves to target's
 * centre while shrinking and fading, and is removed when the animation ends. All positions are
 * converted to decor-view coordinates, so the copy lines up wherever the two views sit.
 */
package com.daldara.yflLibrary.kotlin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * 加入购物筐的动画：商品图的复制品从商品位置飞到购物筐并缩小消失。
 */
object KotlinShopBoxUtil {
    private const val DURATION = 600L

    /**
     * startView is where the flight starts, imageView gives the picture, target is the box it
     * flies into.
     */
    fun setAnim(activity: Activity, startView: View, imageView: ImageView, target: View) {
        // The copy is added last to the decor view, so it draws above the activity's other views.
        val root = activity.window.decorView as ViewGroup
        val rootLocation = IntArray(2)
        // Each window position is made relative to the decor view by subtracting the decor's own
        // window position.
        root.getLocationInWindow(rootLocation)
        val start = IntArray(2)
        startView.getLocationInWindow(start)
        val end = IntArray(2)
        target.getLocationInWindow(end)

        // A view that has not been laid out has width 0. At least 1 px keeps the copy a positive
        // size.
        val width = Math.max(startView.width, 1)
        val height = Math.max(startView.height, 1)
        val flyer = ImageView(activity)
        flyer.setImageDrawable(imageView.drawable)
        flyer.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(flyer, FrameLayout.LayoutParams(width, height))
        // x and y are positions inside root, so they are set after addView.
        flyer.x = (start[0] - rootLocation[0]).toFloat()
        flyer.y = (start[1] - rootLocation[1]).toFloat()

        // Centres are aligned. For example, a 100 px copy flying to a 60 px target at x 500 ends
        // at 500 + (60 - 100) / 2 = 480. The scale pivots on the copy's centre, so it shrinks into
        // the target's middle.
        val endX = end[0] - rootLocation[0] + (target.width - width) / 2f
        val endY = end[1] - rootLocation[1] + (target.height - height) / 2f
        flyer.animate()
            .x(endX)
            .y(endY)
            .scaleX(0.2f)
            .scaleY(0.2f)
            .alpha(0.4f)
            .setDuration(DURATION)
            .withEndAction { root.removeView(flyer) }
            .start()
    }
}
