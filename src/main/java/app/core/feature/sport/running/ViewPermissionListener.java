/*
 * Click handler that builds the same run-continue intent as BaseRunningActivity.createIntent, then
 * retargets it at KeepAliveSettingActivity with requestCode 106 as an extra. The settings screen
 * therefore receives the run's id, type and follow relation type.
 */
package app.core.feature.sport.running;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;

/**
 * "See permissions": the keep-alive settings open (request 106) carrying the run, which continues
 * on its running screen when the user leaves them.
 */
public class ViewPermissionListener implements DialogInterface.OnClickListener {
    public final RunningHelper helper;
    public final boolean find;
    public final RunningDbModel runningDbModel;

    public ViewPermissionListener(RunningHelper helper, boolean find, RunningDbModel runningDbModel) {
        this.helper = helper;
        this.find = find;
        this.runningDbModel = runningDbModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The run id and type come from the row passed in, while the follow relation type comes
        // from the helper's undoneModel, which must be set before a click.
        Intent intent = BaseRunningActivity.createIntent(helper.context, runningDbModel.getRunId(), runningDbModel.getRunType(),
                helper.undoneModel.getFollowRelationType(), true);
        intent.setClass(helper.context, KeepAliveSettingActivity.class);
        intent.putExtra("requestCode", 106);
        helper.context.startActivity(intent);
    }
}
