/*
 * Opens the result screen for one run from the history list. Runs whose type matches
 * RunningType.INDOOR's code go to the indoor result screen; every other type goes to the outdoor
 * screen, which also receives the run type. Both screens get the run number, the person id and the
 * view's follow-relation type as strings.
 */
package app.shared.main.ui.widget;

import com.dalbevio.smartwear.running.activity.RunningIndoorResultActivity;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.model.RunDataModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.SportHistoryRecyclerView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A tap on a run in today's list: its result screen opens, loaded from the server.
 */
public class SportHistoryItemClickConsumer implements Consumer<Object> {
    public final SportHistoryRecyclerView view;
    public final RunDataModel.RunDataListDTO run;

    public SportHistoryItemClickConsumer(SportHistoryRecyclerView view, RunDataModel.RunDataListDTO run) {
        this.view = view;
        this.run = run;
    }

    @Override
    public void accept(Object o) {
        String personId = String.valueOf(run.getPersonId());
        String frt = String.valueOf(view.followRelationType);
        // The comparison is by code only, so a type code with no matching screen still opens the
        // outdoor one.
        if (run.getRunType() == RunningType.INDOOR.getCode()) {
            RunningIndoorResultActivity.startRemoteResult(view.getContext(), run.getRunNumber(), personId, frt);
        } else {
            RunningOutdoorResultActivity.start(view.getContext(), run.getRunNumber(), personId, frt, run.getRunType());
        }
    }
}
