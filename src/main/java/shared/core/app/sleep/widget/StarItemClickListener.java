/*
 * A tap on a favourite row copies the list's current data and opens AsmrPlayActivity on it. The
 * title is the favourites string, and the tapped position is where playback starts.
 */
package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrStarRecyclerView;
import com.fuyunhealth.guard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the tapped favourite, the favourites as the play list.
 */
public class StarItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrStarRecyclerView recyclerView;

    public StarItemClickListener(AsmrStarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(View view, Object data, int position) {
        // The copy keeps the play list apart from later changes to the adapter's list; the music
        // objects themselves are shared. The cast assumes every item is an AsmrMusic.
        List<AsmrMusic> list = new ArrayList<>((List<AsmrMusic>) (List<?>) recyclerView.getData());
        // For example, tapping the third row starts the copied list at index 2.
        AsmrPlayActivity.launchActivity(recyclerView.getContext(), list,
                recyclerView.getContext().getString(R.string.asmr_favorites), position, true, "");
    }
}
