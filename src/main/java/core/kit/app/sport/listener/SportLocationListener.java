/*
 * Turns a location fix into a weather request. On a fix without error, it stops the fragment's
 * location client, requests weather for the fix's latitude and longitude, and posts the result as
 * a sticky WeatherEvent on the default EventBus, so subscribers that register later still receive
 * it. Request errors are only logged.
 */
package core.kit.app.sport.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.running.api.GetWeatherApi;
import com.dalbevio.smartwear.running.model.WeatherModel;

import org.greenrobot.eventbus.EventBus;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import lib.core.wear.network.RequestTransformer;
import lib.kit.app.running.bus.event.WeatherEvent;

/**
 * The sport tab's location: with a fix, the weather for that place is asked for and handed to
 * the pages as a sticky WeatherEvent; then locating stops until the next refresh.
 */
public class SportLocationListener implements AMapLocationListener {
    public final SportFragment fragment;

    public SportLocationListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code is ignored and the client is left running, so a
        // later fix can still succeed.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        if (fragment.locationClient != null) {
            // Stopped before the request, so one good fix leads to one weather request.
            fragment.locationClient.stopLocation();
        }
        Request request = new Request.Builder().setApi(GetWeatherApi.class)
                .param("latitude", String.valueOf(location.getLatitude()))
                .param("longitude", String.valueOf(location.getLongitude()))
                .build();
        AppSettingsNavigator.<WeatherModel>execute(request)
                .compose(new RequestTransformer<>(fragment.getContext(), request))
                .subscribe(r -> {
                    // A missing body still produces an event: an empty model carrying the success
                    // flag and the message, so listeners can show the failure.
                    WeatherModel model = r.getData() != null ? r.getData() : new WeatherModel();
                    // Success means exactly code 200; any other code is passed on as a failure
                    // together with the server message.
                    model.setSuccess(r.getCode() == 200);
                    model.setMsg(r.getMsg());
                    EventBus.getDefault().postSticky(new WeatherEvent(model));
                }, e -> Logger.log("Sport", "weather: " + e));
    }
}
