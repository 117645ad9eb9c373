/*
 * Sends the run in progress to the server and passes the answers back to the screen's
 * RunPageCallback. Every request goes through call, which runs it via AppSettingsNavigator with a
 * RequestTransformer bound to the activity, and result and failure turn either outcome into a
 * BaseApiData for the callback. Pause and resume only log their answers, ending goes
 * upload-then-stop in stopRun, and syncFollow hands the watch readings to WatchManager. The
 * constructor sets the static current field, so the newest instance replaces any earlier one.
 */
package app.common.feature.running.follow;

import android.text.TextUtils;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.api.GetIndexDataApi;
import com.dalbevio.smartwear.running.api.RunPauseApi;
import com.dalbevio.smartwear.running.api.RunResumeApi;
import com.dalbevio.smartwear.running.api.RunStopApi;
import com.dalbevio.smartwear.running.api.UploadOfflineDataApi;
import com.dalbevio.smartwear.running.api.UploadThumbnailApi;
import com.dalbevio.smartwear.running.model.IndexDataModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;

import java.io.File;
import java.util.List;

import app.common.base.watch.WatchManager;
import app.common.feature.running.db.RunDatabase;
import app.core.feature.running.model.LocationData;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import io.reactivex.Observable;
import lib.core.wear.network.RequestTransformer;
import lib.kit.app.running.presenter.SportPresenter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The server side of the run in progress: pause, resume, end (with its figures and stored
 * points), the map thumbnail, the watch's latest readings and the person's run settings. The
 * answers go back to the screen through its RunPageCallback. The screen's manager is the
 * current one while the screen lives.
 */
public class FollowManager {
    /**
     * Set by each constructor; nothing in this class clears it.
     */
    public static FollowManager current;
    public final BaseRunningActivity activity;
    public final RunPageCallback callback;

    public FollowManager(BaseRunningActivity activity, RunPageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        current = this;
    }

    /**
     * Generic in T so each caller picks the payload type with this.<T>call; a new transformer is
     * built for each request from the activity and that request.
     */
    private <T> Observable<HttpResponse<T>> call(Request request) {
        return AppSettingsNavigator.<T>execute(request).compose(new RequestTransformer<>(activity, request));
    }

    /**
     * Folds an HTTP answer into one BaseApiData: the payload if present, else a new one, with
     * success true only for code 200, and the code and message copied over. Example: code 500 with
     * no data gives a fresh object with success false, code 500 and the server's message.
     */
    private static BaseApiData result(HttpResponse<BaseApiData> response) {
        BaseApiData data = response.getData() != null ? response.getData() : new BaseApiData();
        data.setSuccess(response.getCode() == 200);
        data.setCode(response.getCode());
        data.setMsg(response.getMsg());
        return data;
    }

    /**
     * A transport error becomes a BaseApiData holding only the exception's message; String.valueOf
     * turns a null message into the text "null". Success and code are not set here.
     */
    private static BaseApiData failure(Throwable e) {
        BaseApiData data = new BaseApiData();
        data.setMsg(String.valueOf(e.getMessage()));
        return data;
    }

    /**
     * Fire-and-forget: runId and personId go as params, and success or error is only logged under
     * the API's simple class name, so the screen hears nothing back.
     */
    private void send(Class<?> api, String runId, String personId) {
        Request request = new Request.Builder().setApi(api).param("runId", runId).param("personId", personId).build();
        this.<BaseApiData>call(request).subscribe(r -> Logger.log("Follow", api.getSimpleName() + " " + r.getCode()),
                e -> Logger.log("Follow", api.getSimpleName() + " failed: " + e));
    }

    public void onPause(String runId, String personId) {
        send(RunPauseApi.class, runId, personId);
    }

    public void onResume(String runId, String personId) {
        send(RunResumeApi.class, runId, personId);
    }

    /** sport/run/stop with the run's figures; the answer reaches onRunEndResult. */
    public void submitRunData(String runId, String personId, boolean fromWatch, long seconds, float distance, float calorie,
                              boolean qualified) {
        // The figures go as text: seconds and distance in their decimal forms, calorie cut to a
        // whole number (152.8 becomes 152) and qualified as "1" or "0".
        Request request = new Request.Builder().setApi(RunStopApi.class)
                .param("runId", runId)
                .param("personId", personId)
                .param("timeSpent", String.valueOf(seconds))
                .param("distance", String.valueOf(distance))
                .param("calorie", String.valueOf((int) calorie))
                .param("qualified", qualified ? "1" : "0")
                .build();
        // Either outcome ends in onRunEndResult: a response through result, an error through
        // failure.
        this.<BaseApiData>call(request).subscribe(r -> callback.onRunEndResult(result(r)), e -> callback.onRunEndResult(failure(e)));
    }

    public void endRun(String runId, String personId, boolean fromWatch, long seconds, float distance, float calorie,
                       boolean qualified) {
        submitRunData(runId, personId, fromWatch, seconds, distance, calorie, qualified);
    }

    /**
     * Ends the run from the phone: its stored points go to the server first (sport/run/upOffLineData),
     * then sport/run/stop with the figures on screen.
     */
    public void stopRun(String runId, boolean finished) {
        // The screen's figures are taken here, before the upload; without an info view or its data
        // the run ends after the upload alone.
        LocationData data = activity.infoView != null ? activity.infoView.getLocationData() : null;
        // Without a person an empty personId is sent rather than failing.
        String personId = activity.person != null ? activity.person.getPersonId() : "";
        // Read on the calling thread while holding the store's lock.
        List<RunningDbModel> rows = RunDatabase.getInstance().queryByRunId(runId);
        // A run with no stored rows sends the literal empty JSON array instead of calling
        // listToJson.
        Request upload = new Request.Builder().setApi(UploadOfflineDataApi.class)
                .param("runId", runId)
                .param("personId", personId)
                .param("data", rows.isEmpty() ? "[]" : RunningDbModel.listToJson(rows))
                .build();
        this.<BaseApiData>call(upload).subscribe(r -> {
            // A non-200 upload stops here and its answer reaches the screen; the stop request is
            // not sent.
            if (r.getCode() != 200) {
                callback.onRunEndResult(result(r));
            } else if (data == null) {
                callback.onRunEndResult(result(r));
            } else {
                // duration is in ms and goes as whole seconds, e.g. 125400 ms becomes 125.
                submitRunData(runId, personId, false, data.duration / 1000L, data.distance, data.calories, activity.infoView.isQualifiedRun());
            }
        }, e -> callback.onRunEndResult(failure(e)));
    }

    /** Uploads the map thumbnail (sport/run/thumbnailUpload); the answer reaches onSubmitResult. */
    public void uploadThumbnail(String runId, String personId, String path) {
        // The form part is named "file" and carries the file's own name, with its content type
        // fixed to image/png; it is added to builder.args next to the text params.
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.Companion.create(file, MediaType.Companion.parse("image/png")));
        Request.Builder builder = new Request.Builder().setApi(UploadThumbnailApi.class).param("runId", runId).param("personId", personId);
        builder.args.add(part);
        Request request = builder.build();
        this.<BaseApiData>call(request).subscribe(r -> callback.onSubmitResult(result(r)), e -> callback.onSubmitResult(failure(e)));
    }

    /** The person's run settings (voice, reminders) for this run. */
    public void subscribeReminder(String personId, int followRelationType, String keys) {
        // Wholly delegated to SportPresenter; nothing comes back through the callback here.
        SportPresenter.loadSportSettings(activity, personId, followRelationType, keys);
    }

    /** The watch's latest heart rate and battery (gateway/indexData) reach the screen. */
    public void syncFollow(String personId, int followRelationType, boolean notify) {
        Request request = new Request.Builder().setApi(GetIndexDataApi.class).param("personId", personId)
                .param("followRelationType", String.valueOf(followRelationType)).build();
        this.<IndexDataModel>call(request).subscribe(r -> {
            IndexDataModel model = r.getData();
            // Only a 200 answer with data moves the readings on; anything else is dropped without
            // a log.
            if (r.getCode() == 200 && model != null) {
                // An absent or empty battery text is passed on as -1.
                int battery = TextUtils.isEmpty(model.getBattery()) ? -1 : Integer.parseInt(model.getBattery());
                // A missing realTimeData, heartRate or value list leaves rates null.
                List<Integer> rates = model.getRealTimeData() == null || model.getRealTimeData().getHeartRate() == null
                        ? null : model.getRealTimeData().getHeartRate().getValue();
                // The newest heart rate is the last in the list, e.g. [72, 75, 78] gives 78; no
                // list or an empty one gives 0.
                WatchManager.getInstance().onReading(rates == null || rates.isEmpty() ? 0 : rates.get(rates.size() - 1), battery);
            }
        }, e -> Logger.log("Follow", "indexData failed: " + e));
    }

    /** The runner's place for the people following the run; there is no server call for it. */
    public void reportLocation(String runId, String personId, boolean goalReached, long seconds, double latitude, double longitude,
                               boolean qualified) {
        Logger.log("Follow", "location " + runId + " " + latitude + "," + longitude + " " + seconds + "s");
    }

    public void reportCurrent(String runId) {
        LocationData data = activity.infoView != null ? activity.infoView.getLocationData() : null;
        // Reports only when both the on-screen data and the person are present; otherwise nothing
        // happens.
        if (data != null && activity.person != null) {
            // duration is in ms and is reported as whole seconds, e.g. 61999 gives 61.
            reportLocation(runId, activity.person.getPersonId(), activity.infoView.isGoalReached(), data.duration / 1000,
                    data.latitude, data.longitude, activity.infoView.isQualifiedRun());
        }
    }
}
