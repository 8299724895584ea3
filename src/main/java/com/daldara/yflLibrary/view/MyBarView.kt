/*
 * A view that takes its background from the MyBarStyle attributes and always measures itself to
 * the screen width and status bar height held in Constant.
 */
package com.daldara.yflLibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.daldara.yflLibrary.kotlin.Constant
import com.example.UtilsLibrary.R

class MyBarView : View {
    constructor(context: Context?) : super(context) {}
    @SuppressLint("ResourceType")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        var intColor=0;
        var drawableId=0;
        var ta=context!!.obtainStyledAttributes(attrs, R.styleable.MyBarStyle);
        intColor=ta.getColor(R.styleable.MyBarStyle_barBg,0x00000000)
        drawableId=ta.getResourceId(R.styleable.MyBarStyle_bgDrawable, 0);
        // A bgDrawable resource wins over barBg. Only when no drawable is given (id 0) is the
        // color used, and that color defaults to fully transparent.
        if (drawableId != 0) {
            setBackgroundResource(drawableId);
        } else {
            setBackgroundColor(intColor);
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored here. Constant.statusHeight must be non-null
        // before the view is measured, or the !! throws NullPointerException.
        setMeasuredDimension(Constant.screenWidth,  Constant.statusHeight!!)
    }


}
