/*
 * Handles the close button of the no-fix notice by hiding its layout.
 */
package app.base.smartwear.running.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * Closes the result map's notice about points without a fix.
 */
public class CloseClickListener implements View.OnClickListener {
    public final RunningOutdoorResultActivity activity;

    public CloseClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the notice also gives up its space in the layout.
        activity.promptLayout.setVisibility(View.GONE);
    }
}
