package app.core.main.diagnosis.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * A gap of the given pixels above each message.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final IMMessageRecyclerView recyclerView;
    public final float space;

    public SpaceItemDecoration(IMMessageRecyclerView recyclerView, float space) {
        this.recyclerView = recyclerView;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = (int) space;
    }
}
