/*
 * Vertical LinearLayout that fills itself with one inflated row per data item and lets the caller
 * bind each row through a lambda before adding it.
 */
package cn.gartelix.xiaole.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

class ChildItemListView (mContext: Context ,attributes: AttributeSet?)
    : LinearLayout(mContext ,attributes) {

    init {
        orientation = VERTICAL
    }

    fun <T> setItemList( mContext: Context ,childView : Int ,childDatas:List<T>? ,
                          bindItemData:(View ,Int ,T)->Unit){
        // Null or empty data returns before removeAllViews, so earlier rows stay visible.
        if (childDatas.isNullOrEmpty()){
            return
        }

        removeAllViews()

        for ((index ,data) in childDatas.withIndex()){
            val view = LayoutInflater.from(mContext).inflate(childView , null, false)
            bindItemData(view ,index ,data)
            addView(view)
        }
    }
}
