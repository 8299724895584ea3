// Replacement for BaseRecyclerViewAdapterHelper's OnItemChildClickListener, written from the app's calls.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** The adapter is a raw type: the app overrides it as BaseQuickAdapter<Any, BaseViewHolder> and <Any?, ...>. */
@SuppressWarnings("rawtypes")
public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
