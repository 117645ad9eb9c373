/*
 * Next button of the sleep tab: it only broadcasts PlayService's ACTION_PLAY_NEXT_IF_LIST_PLAY
 * from the fragment's activity and leaves the choice of track to whatever receives it.
 */
package shared.core.wear.sleep.listener;

import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.service.PlayService;

/**
 * Asks the playback service for the next track of the list.
 */
public class NextClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public NextClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.sendBroadcast(new Intent(PlayService.ACTION_PLAY_NEXT_IF_LIST_PLAY));
    }
}
