/*
 * Spaces grid items so each gap between neighbouring columns is horizontalSpacing while the outer
 * edges get none, and adds bottomSpacing under every item. The column comes from the adapter
 * position modulo spanCount, so each item is treated as one span wide.
 */
package com.dalbevio.framework.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int bottomSpacing;
    public final int horizontalSpacing;

    public GridItemDecoration(final int spanCount, final int bottomSpacing, final int horizontalSpacing) {
        this.spanCount         = spanCount;
        this.bottomSpacing     = bottomSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(
        @NonNull
        final Rect outRect, @NonNull
        final View view, @NonNull
        final RecyclerView parent, @NonNull
        final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);
        final int column   = position % spanCount;

        outRect.top    = 0;
        outRect.bottom = bottomSpacing;
        // Left grows and right shrinks by spacing/spanCount per column; with 3 spans and 30
        // spacing, columns get left/right 0/20, 10/10, 20/0, so each gap sums to 30.
        outRect.left   = (column * horizontalSpacing) / spanCount;
        outRect.right  = horizontalSpacing - ((column + 1) * horizontalSpacing) / spanCount;


        // items of view type 2 get no horizontal spacing
        if (parent.getAdapter() != null && parent.getAdapter().getItemViewType(position) == 2) {
            outRect.left  = 0;
            outRect.right = 0;
        }
    }
}
