/*
 * Click handler for the favourites page's recommended row: it copies the row's data and opens the
 * player at the tapped position, under the row's title.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the player on a tapped recommendation of the favourites page.
 */
public class StarMusicItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrStarActivity activity;

    public StarMusicItemClickListener(AsmrStarActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(View view, Object data, int position) {
        // The cast through List<?> retypes the adapter data; the copy leaves the player a list
        // apart from the adapter's.
        List<AsmrMusic> list = new ArrayList<>((List<AsmrMusic>) (List<?>) activity.musicList.getData());
        // The data argument is unused; position indexes into the copied list, and the album id is
        // empty.
        AsmrPlayActivity.launchActivity(activity, list, activity.musicList.getTitle(), position, true, "");
    }
}
