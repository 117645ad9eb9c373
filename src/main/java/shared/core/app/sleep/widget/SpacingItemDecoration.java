/*
 * Puts a top offset of spacing on every row except the first, which yields one gap between each
 * pair of rows and none above the list.
 */
package shared.core.app.sleep.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of spacing px between the rows of a list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final RecyclerView recyclerView;
    public final float spacing;

    public SpacingItemDecoration(RecyclerView recyclerView, float spacing) {
        this.recyclerView = recyclerView;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset. A view with no adapter position, which
        // getChildAdapterPosition reports as -1, gets none either.
        if (parent.getChildAdapterPosition(view) > 0) {
            // The cast drops the fraction, so a spacing of 12.7 gives a 12 px gap.
            outRect.top = (int) spacing;
        }
    }
}
