/*
 * Toggles full-screen map mode: one flag on the activity drives the visibility of both the bottom
 * sheet and the header.
 */
package app.base.smartwear.running.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * Shows the map alone (the figures slide away) or brings the figures back.
 */
public class FullScreenClickListener implements View.OnClickListener {
    public final RunningOutdoorResultActivity activity;

    public FullScreenClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag flips first, so both views below follow the new state; two taps restore the
        // original layout.
        activity.isFullScreen = !activity.isFullScreen;
        activity.bottomSheet.setVisibility(activity.isFullScreen ? View.GONE : View.VISIBLE);
        activity.headerView.setVisibility(activity.isFullScreen ? View.GONE : View.VISIBLE);
    }
}
