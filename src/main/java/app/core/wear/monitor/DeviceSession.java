package app.core.wear.monitor;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.GetUserDeviceApiV2;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.framework.AppSettingsNavigator;
import io.reactivex.Observable;
import lib.core.wear.network.RequestTransformer;

/**
 * The signed-in user's watches as the server lists them, and the watch the watch tab shows.
 */
public class DeviceSession {
    private static final DeviceSession INSTANCE = new DeviceSession();

    /** The user's bound watches; null until loaded. */
    public GetUserDeviceEntity userInfo;
    private GetUserDeviceEntity.ContentDTO currentDevice;

    public static DeviceSession getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the user's bound watches; the answer arrives on the main thread. */
    public Observable<HttpResponse<GetUserDeviceEntity>> requestUser() {
        Request request = new Request.Builder().setApi(GetUserDeviceApiV2.class).build();
        return AppSettingsNavigator.<GetUserDeviceEntity>execute(request)
                .compose(new RequestTransformer<>(AppSettingsNavigator.appContext, request));
    }

    public GetUserDeviceEntity.ContentDTO getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(GetUserDeviceEntity.ContentDTO device) {
        currentDevice = device;
    }
}
