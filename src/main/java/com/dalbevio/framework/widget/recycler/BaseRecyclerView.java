/*
 * Keeps its own copy of the items in data, while the inner ListAdapter reads data and
 * extraLayoutId directly to count, type, inflate and bind rows, so every change must go through a
 * notify call. The caller's list is remembered in source only for refresh. An observer registered
 * on the adapter turns change and insert notifications into calls to onItemRangeChanged, the hook
 * subclasses override.
 */
package com.dalbevio.framework.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that inflates getItemLayoutId for each item and lets the subclass bind it. An optional
 * extra view (setItemView) is shown after the items and bound by bindExtraView. getLayoutType 0
 * lays the items out in a line along getLayoutOrientation, 1 in a grid of getLayoutColumn columns.
 */
public abstract class BaseRecyclerView extends RecyclerView {
    /**
     * Subclass view types must differ from this value, or their items would be inflated with the
     * extra layout.
     */
    public static final int TYPE_EXTRA = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    public interface ItemCallback<T> {
        void onCallback(View view, T data, int position);
    }

    public final List<Object> data = new ArrayList<>();
    /** The list last given to setAdapter, which refresh shows again. */
    public List<?> source;
    public OnItemClickListener onItemClickListener;
    /**
     * Zero means no extra view; any other value is a layout id and adds one row.
     */
    public int extraLayoutId = 0;
    public final ListAdapter adapter = new ListAdapter();

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These overridable getters run inside the superclass constructor, before a subclass's own
        // fields are initialized, so their results must not depend on those fields.
        setLayoutManager(getLayoutType() == 1
                ? new GridLayoutManager(context, getLayoutColumn(), getLayoutOrientation(), false)
                : new LinearLayoutManager(context, getLayoutOrientation(), false));
        super.setAdapter(adapter);
        // Removals and moves are not overridden here, so they do not reach onItemRangeChanged; a
        // full change reports start 0.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                BaseRecyclerView.this.onItemRangeChanged(0);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                BaseRecyclerView.this.onItemRangeChanged(positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                BaseRecyclerView.this.onItemRangeChanged(positionStart);
            }
        });
    }

    /** Layout of the items of a view type. */
    public abstract int getItemLayoutId(int viewType);

    public abstract void bindItem(BaseViewHolder holder, Object item, int position);

    public void bindExtraView(BaseViewHolder holder, int position) {
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getLayoutOrientation() {
        return VERTICAL;
    }

    public int getLayoutType() {
        return 0;
    }

    public int getLayoutColumn() {
        return 1;
    }

    /** Shows the layout after the items. */
    public void setItemView(int layoutId) {
        extraLayoutId = layoutId;
        adapter.notifyDataSetChanged();
    }

    /** Replaces the items and shows them. */
    public void setAdapter(List<?> items) {
        source = items;
        // Passing getData() itself skips the copy, because clearing data first would empty the
        // very list about to be copied.
        if (items != data) {
            data.clear();
            // A null list leaves the view empty.
            if (items != null) {
                data.addAll(items);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the list last given to setAdapter as it is now. */
    public void refresh() {
        // Copying source again shows edits made to the caller's list since it was handed over; if
        // source is null, the list empties.
        setAdapter(source);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    /**
     * Only item positions are valid; the extra row's position, equal to data.size(), throws.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /** Binds the item again. */
    public void refreshItem(Object item) {
        // indexOf uses equals, so the first equal item is the one rebound.
        int position = data.indexOf(item);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /** Called when items from positionStart on were added or changed. */
    public void onItemRangeChanged(int positionStart) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class ListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            // With three items and an extra layout, this returns 4.
            return data.size() + (extraLayoutId != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // With three items, position 3 is the extra row and gets TYPE_EXTRA, while positions 0
            // to 2 use the subclass's type.
            return position >= data.size() ? TYPE_EXTRA : BaseRecyclerView.this.getItemViewType(position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_EXTRA ? extraLayoutId : getItemLayoutId(viewType);
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The extra row is bound by bindExtraView and gets no click listener.
            if (position >= data.size()) {
                bindExtraView(holder, position);
                return;
            }
            Object item = data.get(position);
            bindItem(holder, item, position);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the bound position goes stale after
                // inserts or removals; a holder no longer in the adapter gives a negative value,
                // which the check skips.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos >= 0 && pos < data.size()) {
                    onItemClickListener.onItemClick(v, data.get(pos), pos);
                }
            });
        }
    }
}
