/*
 * Sets an ImageView's layout height from a ratio, based either on a dp value or on the display
 * width in pixels. Each method builds the ratio with JavaArithUtil's div or mul, turns the result
 * into an Int for layoutParams.height, and reassigns layoutParams so the view lays itself out
 * again. Only the height is written. The Context overloads read the default display's widthPixels
 * through WindowManager.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.daldara.yflLibrary.java.JavaArithUtil.div
import com.daldara.yflLibrary.java.JavaArithUtil.mul

object KotlinImagerShowSizeUtil {
    /*
    *
    * 调整图片的高
    * */
    fun setImgerSizeShow(img: ImageView, dpValue: Int, isWith: Boolean, with: Int, height: Int, isMul: Boolean) {
        try {
            // isWith only swaps the order of with and height passed to div, and isMul then picks
            // mul or div to combine dpValue with that ratio.
            val mw = if (isWith) div(with.toDouble(), height.toDouble(), 2) else div(height.toDouble(), with.toDouble(), 2)

            val w =
                if (isMul) mul(dpValue.toDouble(), mw, 2) else div(dpValue.toDouble(), mw, 2)
            // The view must already have layoutParams, for example from inflation, because the
            // height is written into them directly.
            val mPram1 = img.layoutParams
            // toInt drops the fraction, so 337.9 becomes 337.
            mPram1.height = w.toInt()
            img.layoutParams = mPram1
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /*
 *
 * 调整图片的高--根据长宽比例算出图片的高
 * */
    fun setImgerSizeShow(img: ImageView, height: Int, isWith: Boolean, size: Double) {
        try {
            // With isWith, height and size go to div; otherwise they go to mul, so size works as a
            // ratio in either direction.
            val mw = if (isWith) div(height.toDouble(), size, 2) else mul(height.toDouble(), size,2)
            val mPram2 = img.layoutParams
            mPram2.height = mw.toInt()
            img.layoutParams = mPram2
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /*
       *
       * 调整图片的高--Banner传入的是长宽的比例
       * */
    fun setImgerBannerSizeShow(mContent: Context, img: ImageView, size: Double) {
        val wm = mContent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val scanWidth = dm.widthPixels.toDouble()
        //        调整X轴像素
        try {
            val mw = div(scanWidth, size,2)

            // This overload casts to FrameLayout.LayoutParams, so the ImageView must sit in a
            // FrameLayout, or a ClassCastException escapes the catch.
            val mPram3 = img.layoutParams as FrameLayout.LayoutParams
            mPram3.height = mw.toInt()
            img.layoutParams = mPram3
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /*
   *
   * 调整图片的高--传入的是长宽的比例
   * */
    fun setImgerSizeShow(mContent: Context, img: ImageView, size: Double) {
        val wm = mContent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val scanWidth = dm.widthPixels.toDouble()
        //        调整X轴像素
        try {
            val mw = div(scanWidth, size,2)
            val mPram = img.layoutParams
            mPram.height = mw.toInt()
            img.layoutParams = mPram
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /*
  *
  * 调整图片的高--传入的是长宽的比例
  * */
    fun setImgerSizeShow(mContent: Context, img: ImageView, size: String) {
        // size is expected as two numbers joined by x, such as 1920x1080, which gives ["1920",
        // "1080"]; fewer parts or non-numeric text throw an exception that neither catch handles.
        val sizeD = size.split("x").toTypedArray()
        try {
            val s = div(sizeD[0].toDouble(), sizeD[1].toDouble(),2)
            val wm = mContent.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            val scanWidth = dm.widthPixels.toDouble()
            //        调整X轴像素
            try {
                val mw = div(scanWidth, s,2)
                val mPram5 = img.layoutParams
                mPram5.height = mw.toInt()
                img.layoutParams = mPram5
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
