/*
 * Finds an unfinished run and fetches sport settings for home. The first setEnabled(true) starts
 * checkUndone. The server's undone record is matched against runs kept in RunDatabase by run id,
 * and listener.onUndoneFound is called only when the phone holds one. querySportSettings is a
 * separate request whose data goes to listener.onApiDataReceived, and errors on either request are
 * only logged under TAG.
 */
package app.core.feature.sport.running;

import android.app.Activity;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.api.GetUndoneApi;
import com.dalbevio.smartwear.running.api.GetUserParamsInfoApi;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.SportParam;
import com.dalbevio.smartwear.running.model.UndoneModel;

import java.util.List;

import app.core.feature.request.AlarmRequestCallback;
import app.common.feature.running.db.RunDatabase;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.log.Logger;

/**
 * Looks, once home has the sport titles, for a run the user started and didn't finish
 * (sport/run/getUnDone) that the phone still holds, so that it can be continued; home asks first.
 */
public class RunningHelper {
    public static final String TAG = "RunningHelper";
    /**
     * Used for the request callbacks and the isFinishing check, and by the dialog listeners that
     * continue the run through helper.context.
     */
    public final Activity context;
    public final RunningListener listener;
    /**
     * Read by ContinueRunListener and ViewPermissionListener through the helper; nothing in this
     * class sets them, so they must be filled before those dialogs are clicked.
     */
    public UndoneModel undoneModel;
    public RunningDbModel runningDbModel;
    public CustomDialog dialog;
    /** The check runs once, when home enables it: after the sport titles are in. */
    public boolean checked;

    public RunningHelper(Activity context, RunningListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        // checked is set before the request goes out, so a second enable while the request is in
        // flight starts no other check, and a failed check is not retried.
        if (enabled && !checked) {
            checked = true;
            checkUndone();
        }
    }

    void checkUndone() {
        Request request = new Request.Builder().setApi(GetUndoneApi.class).build();
        AppSettingsNavigator.<UndoneModel>sendRequest(request)
                .compose(new AlarmRequestCallback<>(context, request))
                .subscribe(this::onUndone, error -> Logger.log(TAG, "undone check failed: " + error));
    }

    void onUndone(HttpResponse<UndoneModel> response) {
        UndoneModel undone = response.getData();
        // A finishing activity drops the answer, so the listener is not told anything on a closing
        // screen.
        if (response.getCode() != 200 || undone == null || undone.getRunId() == null || context.isFinishing()) {
            return;
        }
        List<RunningDbModel> local = RunDatabase.getInstance().queryByRunId(undone.getRunId());
        if (local != null && !local.isEmpty()) {
            // queryByRunId can give several rows; the last one in list order is the one passed on.
            listener.onUndoneFound(undone, local.get(local.size() - 1));
        }
    }

    /** The person's sport settings (reminders, voice broadcast) for the run to continue with. */
    public void querySportSettings(String personId, int relationType, String keys) {
        Request request = new Request.Builder().setApi(GetUserParamsInfoApi.class)
                .param("personId", personId)
                .param("followRelationType", String.valueOf(relationType))
                .param("paramKeys", keys)
                .build();
        AppSettingsNavigator.<SportParam>sendRequest(request)
                .compose(new AlarmRequestCallback<>(context, request))
                .subscribe(response -> {
                    if (response.getCode() == 200 && response.getData() != null) {
                        listener.onApiDataReceived(response.getData());
                    }
                }, error -> Logger.log(TAG, "sport settings failed: " + error));
    }

    public void handleApiData(BaseApiData apiData) {
    }
}
