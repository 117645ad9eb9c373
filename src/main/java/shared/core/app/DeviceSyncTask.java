package shared.core.app;

import android.app.Application;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.GetUserDeviceApiV2;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.feature.launch.login.LoginManager;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the watches bound to the signed-in user's account (gateway/getUserDeviceCloudV2).
 */
public class DeviceSyncTask implements Runnable {
    public final AppManager appManager;
    public final Application application;

    public DeviceSyncTask(AppManager appManager, Application application) {
        this.appManager = appManager;
        this.application = application;
    }

    @Override
    public void run() {
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        Request request = new Request.Builder().setApi(GetUserDeviceApiV2.class).build();
        AppSettingsNavigator.<GetUserDeviceEntity>execute(request)
                .subscribeOn(Schedulers.io())
                .subscribe(this::apply, error -> Logger.log("DeviceSync", "failed: " + error));
    }

    void apply(HttpResponse<GetUserDeviceEntity> response) {
        if (response.getCode() == 200 && response.getData() != null && response.getData().getContent() != null) {
            appManager.devices = response.getData().getContent();
        }
    }
}
