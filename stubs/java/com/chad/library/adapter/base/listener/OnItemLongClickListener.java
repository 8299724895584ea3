// Replacement for BaseRecyclerViewAdapterHelper's OnItemLongClickListener, written from the app's calls.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** The adapter is a raw type, as the app's overrides need; the result says whether the long click was consumed. */
@SuppressWarnings("rawtypes")
public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
