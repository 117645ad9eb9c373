package app.common.feature.running.action;

import android.content.DialogInterface;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;

/**
 * "结束运动" on the end dialog of a run too short to count: the run ends without a result.
 */
public class EndRunListener implements DialogInterface.OnClickListener {
    public final BaseRunningActivity activity;

    public EndRunListener(BaseRunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishRun(false);
    }
}
