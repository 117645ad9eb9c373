/*
 * Restarts a track replay, skipping it when there is neither a route nor segments, as the play
 * button does.
 */
package app.base.smartwear.running.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * Stops a replay and starts it again from the beginning.
 */
public class RestartClickListener implements View.OnClickListener {
    public final RunningOutdoorResultActivity activity;

    public RestartClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isRouteEmpty() && activity.segments.isEmpty()) {
            return;
        }
        // Turning replaying off first means the following setReplaying(true) starts from the
        // stopped state even while a replay is running.
        activity.setReplaying(false);
        activity.setReplaying(true);
        activity.setReplayMode(true);
    }
}
