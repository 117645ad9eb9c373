/*
 * Builds a NativeInitApi request, executes it with subscription on the io scheduler, and passes
 * the response to apply(). A failure is only logged, so the page table keeps whatever it held
 * before. In AppConfig, params is the same map as apis, urls, urlMap and configs, so every one of
 * those names sees the new entries.
 */
package shared.core.app;

import android.app.Application;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.NativeInitApi;

import java.util.Map;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import io.reactivex.schedulers.Schedulers;
import shared.core.app.config.AppConfig;

/**
 * Fetches the app's online parameters (native/init): pages and settings the backend names join
 * the page table (AppConfig.params), overriding the built-in ones.
 */
public class OnlineParamsTask implements Runnable {
    public final Application application;

    public OnlineParamsTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().setApi(NativeInitApi.class).build();
        AppSettingsNavigator.<Object>execute(request)
                .subscribeOn(Schedulers.io())
                .subscribe(OnlineParamsTask::apply, error -> Logger.log("OnlineParams", "failed: " + error));
    }

    /**
     * A code other than 200, or data that is not a JSON object map, leaves the table untouched.
     * Only string values are copied, and a copied key replaces an existing one. For example,
     * {"help": "/h5/help", "ver": 3} puts "help" and skips "ver". Keys go through String.valueOf,
     * so a null key would be stored as "null".
     */
    public static void apply(HttpResponse<Object> response) {
        if (response.getCode() != 200 || !(response.getData() instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) response.getData()).entrySet()) {
            if (entry.getValue() instanceof String) {
                AppConfig.getInstance().params.put(String.valueOf(entry.getKey()), (String) entry.getValue());
            }
        }
    }
}
