/*
 * Previous button of the sleep tab: it only broadcasts PlayService's ACTION_PLAY_LAST_IF_CYCLE
 * from the fragment's activity, and the receiver decides which track, if any, plays.
 */
package shared.core.wear.sleep.listener;

import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.service.PlayService;

/**
 * Asks the playback service for the previous track of the list.
 */
public class PrevClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public PrevClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.sendBroadcast(new Intent(PlayService.ACTION_PLAY_LAST_IF_CYCLE));
    }
}
