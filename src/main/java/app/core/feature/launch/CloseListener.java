/*
 * Finishes the given screen on click with a bottom-out exit.
 */
package app.core.feature.launch;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen, sliding it down.
 */
public class CloseListener implements View.OnClickListener {
    public final Activity activity;

    public CloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called after finish() to replace the default exit transition; 0 means no enter
        // animation.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out);
    }
}
