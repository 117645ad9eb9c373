/*
 * Builds Request objects for the sport screens and runs them through AppSettingsNavigator.execute
 * and RequestTransformer, which works on the io thread, logs failures and answers on the main
 * thread. loadTitles passes data to its consumer only for a 200 answer that carries data.
 * startRunRequest reports both its answer and transport failures to the SportView.
 * loadSportSettings writes into the SportSettingConfig singleton, while updateWatchConnect makes
 * no request and only writes a per-person preference.
 */
package lib.kit.app.running.presenter;

import androidx.fragment.app.FragmentActivity;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.api.GetSportTabSwitchApi;
import com.dalbevio.smartwear.running.api.GetUserParamsInfoApi;
import com.dalbevio.smartwear.running.api.RunStartApi;
import com.dalbevio.smartwear.running.model.SportParam;
import com.dalbevio.smartwear.running.model.SportSettingConfig;
import com.dalbevio.smartwear.running.model.SportTabSwitchModel;
import com.dalbevio.smartwear.running.model.StartRunModel;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.framework.util.PreferenceHelper;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import lib.core.wear.network.RequestTransformer;

/**
 * The sport pages' server calls: the sport page list, the run start, the person's sport settings
 * and the watch-connect choice.
 */
public class SportPresenter {
    public final FragmentActivity activity;
    public final SportView view;

    public SportPresenter(FragmentActivity activity, SportView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The caller fixes T with an explicit type argument, for example
     * this.<StartRunModel>call(request). The request also goes to the transformer, so a failure
     * log can name its API class.
     */
    public <T> Observable<HttpResponse<T>> call(Request request) {
        return AppSettingsNavigator.<T>execute(request).compose(new RequestTransformer<>(activity, request));
    }

    /** sport/run/getSportTitleV2: the pages of the sport tab, in order. */
    public void loadTitles(Consumer<SportTabSwitchModel> consumer) {
        Request request = new Request.Builder().setApi(GetSportTabSwitchApi.class).build();
        this.<SportTabSwitchModel>call(request).subscribe(r -> {
            // Non-200 answers and answers without data are dropped here, so the consumer never
            // receives a null model.
            if (r.getCode() == 200 && r.getData() != null) {
                consumer.accept(r.getData());
            }
        }, e -> Logger.log("SportPresenter", "titles: " + e));
    }

    /**
     * sport/run/start: the server opens a run and answers its runId. A refusal comes back as a
     * model carrying the server's code and message.
     */
    public void startRunRequest(String personId, int runType, int goalType, String goalValue, boolean watch) {
        // Every param is sent as a string; the watch flag becomes connectWatch "1" for true and
        // "0" for false.
        Request request = new Request.Builder().setApi(RunStartApi.class)
                .param("personId", personId)
                .param("runType", String.valueOf(runType))
                .param("goalType", String.valueOf(goalType))
                .param("goalValue", goalValue)
                .param("connectWatch", watch ? "1" : "0")
                .build();
        this.<StartRunModel>call(request).subscribe(r -> {
            // A refusal may arrive without data, so an empty model is created to carry the code
            // and message. Success means the code is exactly 200, so an answer with code 500
            // reaches the view with success false.
            StartRunModel model = r.getData() != null ? r.getData() : new StartRunModel();
            model.setCode(r.getCode());
            model.setMsg(r.getMsg());
            model.setSuccess(r.getCode() == 200);
            view.onStartRunModel(model);
        }, e -> {
            // On a transport failure the view gets a fresh model holding only the network-error
            // message; its code and success flag are not set here.
            StartRunModel model = new StartRunModel();
            model.setMsg("网络异常，请稍后重试");
            view.onStartRunModel(model);
        });
    }

    /** gateway/getUserParamsInfo: the person's voice and reminder settings for the run. */
    public void updateReminderSettings(String personId, int followRelationType, String keys) {
        loadSportSettings(activity, personId, followRelationType, keys);
    }

    /**
     * Static so it can run without a presenter instance; the given context is handed to the
     * transformer in place of the presenter's activity.
     */
    public static void loadSportSettings(android.content.Context context, String personId, int followRelationType, String keys) {
        Request request = new Request.Builder().setApi(GetUserParamsInfoApi.class)
                .param("personId", personId)
                .param("followRelationType", String.valueOf(followRelationType))
                .param("paramKeys", keys)
                .build();
        AppSettingsNavigator.<SportParam>execute(request).compose(new RequestTransformer<>(context, request)).subscribe(r -> {
            if (r.getCode() == 200 && r.getData() != null && r.getData().getItems() != null) {
                SportParam.ItemsDTO items = r.getData().getItems();
                // The two items are optional and applied separately. When both are present, the
                // broadcast value reaches update after the reminder value.
                if (items.getSport_reminder() != null) {
                    SportSettingConfig.getInstance().update(items.getSport_reminder().getParamValue());
                }
                if (items.getSport_broadcast() != null) {
                    SportSettingConfig.getInstance().update(items.getSport_broadcast().getParamValue());
                }
            }
        }, e -> Logger.log("SportPresenter", "settings: " + e));
    }

    /** Keeps the person's choice to run with the watch. */
    public void updateWatchConnect(String personId, int followRelationType, boolean connect) {
        PreferenceHelper.prepare();
        // The key is the person id followed by a fixed suffix; for example, person 42 gives
        // "42key_connect_watch", so each person keeps a separate choice.
        PreferenceHelper.Holder.INSTANCE.putBoolean(personId + "key_connect_watch", connect);
    }
}
