package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import org.greenrobot.eventbus.EventBus;

import core.kit.app.sport.event.weather.WeatherRefreshEvent;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The weather strip: asks the sport tab to locate again and refresh the weather.
 */
public class WeatherTimerConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public WeatherTimerConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        EventBus.getDefault().post(new WeatherRefreshEvent());
    }
}
