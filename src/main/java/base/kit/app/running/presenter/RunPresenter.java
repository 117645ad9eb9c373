/*
 * Requests a run's detail from the server and hands it to the RunView. Failures and non-200
 * answers show the result screen's remote hint. For a server run on a BaseRunningResultActivity,
 * the screen's RunInfo, start time and chart width are filled from the detail before the view
 * binds it. For a local run, or any other view, the detail is bound without touching them.
 */
package base.kit.app.running.presenter;

import android.content.Context;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.activity.BaseRunningResultActivity;
import com.dalbevio.smartwear.running.api.RunDetailDataApi;
import com.dalbevio.smartwear.running.model.RunDetailModel;

import app.core.framework.AppSettingsNavigator;
import base.kit.app.running.model.RunInfo;
import lib.core.wear.network.RequestTransformer;

/**
 * Loads a run's details (sport/run/getRunData) for its result screen. A run from the server
 * takes its figures from them and then loads its series; a run on the phone has its own.
 */
public class RunPresenter {
    public final Context context;
    public final RunView view;

    public RunPresenter(Context context, RunView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRunDetail(String runId, String personId, String followRelationType) {
        Request request = new Request.Builder().setApi(RunDetailDataApi.class).param("runId", runId)
                .param("personId", personId).param("followRelationType", followRelationType).build();
        // Each answer, including one with a non-200 code, reaches the first lambda; a thrown error
        // reaches the second.
        AppSettingsNavigator.<RunDetailModel>execute(request).compose(new RequestTransformer<>(context, request)).subscribe(r -> {
            RunDetailModel detail = r.getData();
            if (r.getCode() != 200 || detail == null) {
                if (view instanceof BaseRunningResultActivity) {
                    ((BaseRunningResultActivity) view).showRemoteHint();
                }
                return;
            }
            if (view instanceof BaseRunningResultActivity && !((BaseRunningResultActivity) view).mIsLocal) {
                BaseRunningResultActivity screen = (BaseRunningResultActivity) view;
                RunInfo info = screen.mRunInfo;
                // Divides by 1000 to get the kilometres RunInfo holds, for example 5230 becomes
                // 5.23.
                info.distance = detail.getDistance() / 1000f;
                info.duration = detail.getTimeSpent();
                info.step = detail.getStep();
                info.calories = detail.getCalorie();
                info.pace = detail.getPace();
                info.cadence = (int) detail.getCadence();
                info.startTime = detail.getStartTime();
                screen.startTime = detail.getStartTime();
                // Rounds the duration up to a multiple of 5: 1803 s gives ceil(360.6) = 361, times
                // 5 = 1805, while 1800 stays 1800.
                screen.maxX = (int) (Math.ceil(detail.getTimeSpent() / 5.0) * 5);
                view.bindRunDetail(detail);
                screen.bindRunRecords(null);
            } else {
                view.bindRunDetail(detail);
            }
        }, e -> {
            if (view instanceof BaseRunningResultActivity) {
                ((BaseRunningResultActivity) view).showRemoteHint();
            }
        });
    }
}
