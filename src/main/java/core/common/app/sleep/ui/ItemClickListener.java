/*
 * Bridges a tap in the white-noise list to the play screen, passing the list, the list's title and
 * the tapped index so playback starts at that item.
 */
package core.common.app.sleep.ui;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;

import java.util.ArrayList;

/**
 * Plays the tapped white-noise scene, the scenes loaded so far as the play list.
 */
public class ItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final AsmrWhiteNoiseActivity activity;

    public ItemClickListener(AsmrWhiteNoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The list is copied into a new ArrayList, so pages appended to musicList later do not
        // change the list the play screen received.
        AsmrPlayActivity.launchActivity(activity, new ArrayList<>(activity.musicList),
                activity.albumRecyclerView.getTitle(), position, true, "");
    }
}
