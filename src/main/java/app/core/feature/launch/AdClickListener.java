package app.core.feature.launch;

import android.view.View;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

/**
 * Goes home from the launch ad, which then opens the ad's link.
 */
public class AdClickListener implements View.OnClickListener {
    public final LaunchScreenActivity activity;

    public AdClickListener(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToHome(true);
    }
}
