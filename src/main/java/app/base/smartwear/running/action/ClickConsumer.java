/*
 * Handles the share click by copying the run figures into a RecordModel and putting the drawn
 * segments in a shared singleton. It then opens the short share screen with that record and flags
 * for map and kilometre display.
 */
package app.base.smartwear.running.action;

import android.content.Intent;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;
import com.dalbevio.smartwear.running.model.RecordModel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The share button of the result: the share cards open with this run.
 */
public class ClickConsumer implements Consumer<Object> {
    public final RunningOutdoorResultActivity activity;

    public ClickConsumer(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        base.kit.app.running.model.RunInfo info = activity.mRunInfo;
        // The running type's code comes first; the empty strings fill the constructor slots the
        // run info has no value for.
        RecordModel record = new RecordModel(activity.mRunningType.getCode(), "", "", info.startTime, info.distance, info.pace,
                info.avgSpeed, info.duration, info.calories, "", info.source, "", info.personId);
        // Must be set before startActivity, since the segments travel through this singleton and
        // not through the intent.
        com.dalbevio.smartwear.running.util.MapPathData.getInstance().setLocationModels(activity.segments);
        Intent intent = new Intent(activity, ShareShortRecordActivity.class);
        intent.putExtra("model", record);
        // The map part of the card is hidden when the run has no route.
        intent.putExtra("is_map_visible", !activity.isRouteEmpty());
        intent.putExtra("is_km_visible", true);
        activity.startActivity(intent);
    }
}
