package cn.gartelix.xiaole.view.mqrqueeview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import cn.gartelix.xiaole.R
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil

/**
 * 滚动消息: one line at a time, each an image and a title, rolling upward every few seconds.
 */
class MarqueeView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    private var mListener: OnItemClickListener? = null

    init {
        setFlipInterval(3000)
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 500 }
    }

    /**
     * Replaces the lines with the list; a tap reports the line's index in it. A single line does
     * not roll.
     */
    fun startWithFixlImgList(list: MutableList<MarqueeViewImgerVo>) {
        stopFlipping()
        removeAllViews()
        val density = resources.displayMetrics.density
        val iconSize = (20 * density).toInt()
        for ((index, vo) in list.withIndex()) {
            val iv = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            KotlinPicassoUtil.loadImager(iv, vo.img)
            val tv = TextView(context).apply {
                text = vo.title
                textSize = 14f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(resources.getColor(R.color.text_main_bg))
            }
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(iv, LinearLayout.LayoutParams(iconSize, iconSize))
                addView(tv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = (8 * density).toInt()
                })
                setOnClickListener { mListener?.onItemClick(index, tv) }
            }
            addView(row)
        }
        if (list.size > 1) {
            startFlipping()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView?)
    }
}
