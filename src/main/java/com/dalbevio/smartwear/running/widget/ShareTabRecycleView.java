/*
 * Horizontal list that renders ShareTabLayout.ShareTabItem entries. Every view type uses the same
 * item layout, and each row shows the item's title with a top icon and text color picked by its
 * selected flag.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.fuyunhealth.guard.R;

public class ShareTabRecycleView extends BaseRecyclerView {
    public Context context;

    public ShareTabRecycleView(Context context) {
        this(context, null);
    }

    public ShareTabRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTabRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept to fetch drawables and colors in bindItem.
        this.context = context;
    }

    @Override
    public int getLayoutOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.eb;
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, Object item, int position) {
        // Every item must be a ShareTabItem; anything else throws ClassCastException at this cast.
        bindItem(holder, (ShareTabLayout.ShareTabItem) item);
    }

    public void bindItem(@NonNull BaseViewHolder holder, final ShareTabLayout.ShareTabItem item) {
        final FsTextView titleView = (FsTextView) holder.getView(R.id.a3w);
        titleView.setText(item.title);
        // The selected flag is read only here, so a change shows only after the row is bound
        // again.
        if (item.selected) {
            // The icon goes in the top slot, the second of the four compound-drawable positions,
            // sized to its intrinsic bounds.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(item.selectedIcon), null, null);
            titleView.setTextColor(context.getResources().getColor(R.color.ay));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(item.normalIcon), null, null);
            titleView.setTextColor(context.getResources().getColor(R.color.b3));
        }
    }
}
