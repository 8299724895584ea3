/*
 * Backs a grid with ImageViews built in code, with no layout file, and loads each cell's URL
 * through KotlinPicassoUtil every time the cell is shown. A null list gives zero cells.
 */
package cn.gartelix.xiaole.adapter.order

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil

/**
 * Picture grid of an order: one square cell per image URL. The list is kept by reference, so a
 * caller that refills it calls notifyDataSetChanged.
 */
class GridViewAdapter(var mContext: Context, var infoList: List<String>?) : BaseAdapter() {

    override fun getCount(): Int = infoList?.size ?: 0

    override fun getItem(position: Int): Any? = infoList?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell is reused when it is an ImageView; otherwise a new square,
        // center-cropped view is made, so scaleType is set only on new views.
        val imageView = convertView as? ImageView ?: object : ImageView(mContext) {
            // As tall as the column is wide.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                // Passing the width spec as the height means a column 120 pixels wide gives a cell
                // 120 pixels high.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
        }.apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        KotlinPicassoUtil.loadImager(imageView, infoList?.get(position))
        return imageView
    }
}
