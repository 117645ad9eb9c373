/*
 * Dialog button handler that turns the run screen's auto-resume back on when its button view
 * exists; it changes nothing in RunStatusHolder itself.
 */
package app.common.feature.running.action;

import android.content.DialogInterface;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;

/**
 * "继续运动" on the end dialog: the run goes on.
 */
public class ContinueRunListener implements DialogInterface.OnClickListener {
    public final BaseRunningActivity activity;

    public ContinueRunListener(BaseRunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.buttonView != null) {
            activity.buttonView.setCanAutoResume(true);
        }
    }
}
