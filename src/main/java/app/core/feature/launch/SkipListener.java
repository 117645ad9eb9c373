/*
 * Click handler for skipping the launch ad: calls goToHome(false), as the countdown does when it
 * ends, not the true the ad click passes.
 */
package app.core.feature.launch;

import android.view.View;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

/**
 * Goes home from the launch ad.
 */
public class SkipListener implements View.OnClickListener {
    public final LaunchScreenActivity activity;

    public SkipListener(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToHome(false);
    }
}
