/*
 * Starts a track replay. It first turns replaying on and then switches the activity into replay
 * mode.
 */
package app.base.smartwear.running.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * Replays the run's track from its start.
 */
public class PlayClickListener implements View.OnClickListener {
    public final RunningOutdoorResultActivity activity;

    public PlayClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returns only when both the route and the segment list are empty; either one alone is
        // enough to start.
        if (activity.isRouteEmpty() && activity.segments.isEmpty()) {
            return;
        }
        activity.setReplaying(true);
        activity.setReplayMode(true);
    }
}
