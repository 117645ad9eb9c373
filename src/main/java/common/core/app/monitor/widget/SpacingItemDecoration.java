/*
 * Adds the same bottom offset under every item of the list, including the last, and leaves the
 * other sides as RecyclerView passed them.
 */
package common.core.app.monitor.widget;

import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.monitor.widget.NotifyAppRecyclerView;

/**
 * The gap under each row of the app list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final NotifyAppRecyclerView list;
    public final float spacing;

    public SpacingItemDecoration(NotifyAppRecyclerView list, float spacing) {
        this.list = list;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast truncates toward zero, so a spacing of 7.9 pixels gives 7.
        outRect.bottom = (int) spacing;
    }
}
