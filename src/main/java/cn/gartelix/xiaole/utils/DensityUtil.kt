/*
 * Converts dp to pixels and reads the navigation bar height from the chosen resources.
 */
package cn.gartelix.xiaole.utils

import android.content.Context
import android.content.res.Resources

/**
 * Screen sizes in pixels. A null context falls back to the system's display metrics.
 */
object DensityUtil {

    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = resources(context).displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Height of the system navigation bar, or 0 when the system defines none.
     */
    fun getNavigationHeight(context: Context?): Int {
        val res = resources(context)
        // getIdentifier returns 0 for a missing resource, hence the check.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    private fun resources(context: Context?): Resources = context?.resources ?: Resources.getSystem()
}
