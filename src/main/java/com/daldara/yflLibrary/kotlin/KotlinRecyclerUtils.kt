/*
 * Installs a layout manager and then the adapter on a RecyclerView in one call. The forms differ
 * only in orientation and span count. The context argument only feeds the layout manager's
 * constructor; when it is null, the view's own context is used. The staggered form ignores it.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * RecyclerView 的布局管理器和适配器设置。context 为空时用 RecyclerView 自己的 context。
 */
object KotlinRecyclerUtils {

    /**
     * Vertical list.
     */
    fun setGridManage(context: Context?, rv: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // The false argument keeps items in normal order rather than reversing the layout.
        rv.layoutManager = LinearLayoutManager(context ?: rv.context, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
    }

    /**
     * Vertical grid of spanCount columns.
     */
    fun setGridManage(context: Context?, rv: RecyclerView, spanCount: Int, adapter: RecyclerView.Adapter<*>) {
        // GridLayoutManager rejects a spanCount below 1.
        rv.layoutManager = GridLayoutManager(context ?: rv.context, spanCount)
        rv.adapter = adapter
    }

    /**
     * Horizontal list.
     */
    fun setGridManageH(context: Context?, rv: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        rv.layoutManager = LinearLayoutManager(context ?: rv.context, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
    }

    /**
     * Behaves the same as setGridManageH.
     */
    fun setHorizontalMangager(context: Context?, rv: RecyclerView, adapter: RecyclerView.Adapter<*>) =
        setGridManageH(context, rv, adapter)

    /**
     * spanCount items side by side in each row (the image pickers put their whole limit in one
     * row).
     */
    fun setHorizontalMangager(context: Context?, rv: RecyclerView, spanCount: Int, adapter: RecyclerView.Adapter<*>) {
        // Items still scroll vertically, and each row holds spanCount items of equal width. For
        // example, 9 items with spanCount 9 sit in a single row.
        rv.layoutManager = GridLayoutManager(context ?: rv.context, spanCount, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
    }

    /**
     * Vertical staggered grid of spanCount columns (its layout manager takes no context).
     */
    @Suppress("UNUSED_PARAMETER")
    fun setStaggeredGridManage(context: Context?, rv: RecyclerView, spanCount: Int, adapter: RecyclerView.Adapter<*>) {
        // Each item goes into the span that is currently shortest, so items of different heights
        // pack without row gaps.
        rv.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = adapter
    }
}
