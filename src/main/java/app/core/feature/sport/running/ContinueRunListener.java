package app.core.feature.sport.running;

import android.content.DialogInterface;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import app.common.feature.running.db.RunDatabase;

/**
 * "Continue": the unfinished run opens again on its running screen; a run type the sport tab no
 * longer offers (find false) can't continue and is dropped.
 */
public class ContinueRunListener implements DialogInterface.OnClickListener {
    public final RunningHelper helper;
    public final boolean find;

    public ContinueRunListener(RunningHelper helper, boolean find) {
        this.helper = helper;
        this.find = find;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!find) {
            ScreenUtils.showToast(helper.context, R.string.run_type_unavailable, 0);
            RunDatabase.getInstance().clearUndone();
            return;
        }
        BaseRunningActivity.launchRun(helper.context, helper.runningDbModel.getRunId(), helper.runningDbModel.getRunType(),
                helper.undoneModel.getFollowRelationType(), true);
    }
}
