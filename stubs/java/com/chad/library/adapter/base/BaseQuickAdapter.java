// Replacement for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, written from the app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter over one item layout: each row is inflated from layoutResId and bound by convert.
 * The list given to the constructor is kept (not copied): callers change it and then call notifyDataSetChanged().
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final int layoutResId;
    private final List<T> data;
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(@NonNull VH holder, T item);

    /** The context of the RecyclerView this adapter is attached to. */
    @NonNull
    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("The adapter is not attached to a RecyclerView yet");
        }
        return context;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Only the views with these ids report clicks to the OnItemChildClickListener. */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** Removes the item at position from the data list and updates the list view. */
    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size() - position);
    }

    /** Reports an item click at position to the OnItemClickListener (public: the app calls it through subclasses). */
    public void setOnItemClick(@NonNull View v, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always builds a plain BaseViewHolder, whereas the library creates the adapter's own VH
        // subclass by reflection, so here VH must be BaseViewHolder itself.
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Click listeners are attached on every bind here, while the library attaches them once
        // when the holder is created; a listener set after rows are bound reaches those rows only
        // when they are rebound.
        bindClickListeners(holder);
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Set before convert, so a click listener that convert sets on the same view wins.
    private void bindClickListeners(final VH holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    setOnItemClick(v, position);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                return position != RecyclerView.NO_POSITION && onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(this, v, position);
            });
        }
        if (onItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = holder.itemView.findViewById(id);
                if (child == null) {
                    continue;
                }
                child.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(this, v, position);
                    }
                });
            }
        }
    }
}
