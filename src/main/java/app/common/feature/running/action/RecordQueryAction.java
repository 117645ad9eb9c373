/*
 * Receives a run's stored rows and hands only the last one in the list to the screen, first
 * converted for onRunStatusChanged, then as it is to onRecordLoaded.
 */
package app.common.feature.running.action;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;

import java.util.List;

import io.reactivex.functions.Consumer;
import lib.core.app.running.record.RunRecordConverter;

/**
 * The run's stored samples after the watch's were saved: the screen shows the newest.
 */
public class RecordQueryAction implements Consumer<List<RunningDbModel>> {
    public final BaseRunningActivity activity;

    public RecordQueryAction(BaseRunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<RunningDbModel> rows) {
        // A null or empty list, or a screen that is closing, leaves the screen untouched.
        if (rows == null || rows.isEmpty() || activity.isFinishing()) {
            return;
        }
        RunningDbModel last = rows.get(rows.size() - 1);
        activity.onRunStatusChanged(RunRecordConverter.getInstance().convert(last));
        activity.onRecordLoaded(last);
    }
}
