package app.core.wear.running.ui.map;

import android.view.View;

import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

/**
 * The back button of the run map: closes it.
 */
public class BackClickListener implements View.OnClickListener {
    public final RunningMapActivity activity;

    public BackClickListener(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
