package cn.gartelix.xiaole.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * GridView that does not scroll: it is measured tall enough for all its rows, so it can sit inside
 * a ScrollView or a list row.
 */
class SodukuGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
