/*
 * Fills the watch alarm list from a settings response: the response's clock reminders become the
 * adapter data of the page's h5AlarmList.
 */
package shared.app.wear.monitor.listener;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import com.dalbevio.smartwear.monitor.api.entity.WatchSettingData;
import io.reactivex.functions.Consumer;

/**
 * Lists the alarms set on the watch.
 */
public class WatchSettingSubscriber implements Consumer<HttpResponse<WatchSettingData>> {
    public final AlarmSettingActivity activity;

    public WatchSettingSubscriber(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<WatchSettingData> response) {
        // Any other case leaves the list as it was: a code other than 200, a missing data body, or
        // a page whose h5AlarmList is still null.
        if (response.getCode() == 200 && response.getData() != null && activity.h5AlarmList != null) {
            activity.h5AlarmList.setAdapter(response.getData().getClockReminder());
        }
    }
}
