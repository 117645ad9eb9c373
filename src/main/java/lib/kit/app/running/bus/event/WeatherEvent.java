package lib.kit.app.running.bus.event;

import com.dalbevio.smartwear.running.model.WeatherModel;

/**
 * Sticky event: new weather for the sport pages (kept in WeatherSession).
 */
public class WeatherEvent {
    public final WeatherModel model;

    public WeatherEvent(WeatherModel model) {
        this.model = model;
        com.dalbevio.smartwear.running.model.WeatherSession.getInstance().setWeatherModel(model);
    }
}
