package shared.core.app.service.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.dalbevio.framework.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarms the app set with the system, so that they can all be cancelled when it shuts down.
 */
public class AlarmServiceHolder {
    private static final AlarmServiceHolder INSTANCE = new AlarmServiceHolder();

    public final List<PendingIntent> alarms = new ArrayList<>();

    public static AlarmServiceHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        if (BaseApplication.instance != null) {
            AlarmManager manager = (AlarmManager) BaseApplication.instance.getSystemService(Context.ALARM_SERVICE);
            for (PendingIntent alarm : alarms) {
                manager.cancel(alarm);
            }
        }
        alarms.clear();
    }
}
