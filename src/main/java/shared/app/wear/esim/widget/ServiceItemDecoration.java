/*
 * Gives each row of the profile list a bottom gap and no other offset. The space value is the
 * pixel size of one dp, so the gap scales with screen density.
 */
package shared.app.wear.esim.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.smartwear.esim.widget.ESimServiceRecyclerView;

/**
 * Space between the profile rows: 12 dp, given the size of one dp.
 */
public class ServiceItemDecoration extends RecyclerView.ItemDecoration {
    public final ESimServiceRecyclerView recyclerView;
    public final float space;

    public ServiceItemDecoration(ESimServiceRecyclerView recyclerView, float space) {
        this.recyclerView = recyclerView;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 2.75 the gap is 12 × 2.75 = 33 px. The cast truncates, so space 2.625 gives
        // 31.5, which becomes 31.
        outRect.set(0, 0, 0, (int) (12 * space));
    }
}
