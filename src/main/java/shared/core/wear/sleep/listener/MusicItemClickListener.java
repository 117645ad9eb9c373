/*
 * Click handler for the sleep tab's recommended row: it copies the row's data and starts the
 * player with the row's title and the tapped position.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the player on the tapped recommendation, with the day's list as its play list.
 */
public class MusicItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrFragment fragment;

    public MusicItemClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(View view, Object data, int position) {
        // The cast through List<?> retypes the adapter's untyped data as AsmrMusic; the copy gives
        // the player a list apart from the adapter's own.
        List<AsmrMusic> list = new ArrayList<>((List<AsmrMusic>) (List<?>) fragment.musicList.getData());
        // The data argument is unused; position indexes into the copied list, and the album id is
        // empty, unlike album rows, which pass theirs.
        AsmrPlayActivity.launchActivity(fragment.activity, list, fragment.musicList.getTitle(), position, true, "");
    }
}
