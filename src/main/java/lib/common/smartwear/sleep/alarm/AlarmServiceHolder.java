package lib.common.smartwear.sleep.alarm;

import com.dalbevio.smartwear.sleep.service.AlarmService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running nap alarm and the screens that follow its progress.
 */
public class AlarmServiceHolder {
    private static final AlarmServiceHolder INSTANCE = new AlarmServiceHolder();

    public final List<AlarmProgressListener> listeners = new CopyOnWriteArrayList<>();
    public WeakReference<AlarmService> serviceRef = new WeakReference<>(null);

    public static AlarmServiceHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the nap: the ring, the music and the service stop.
     */
    public void release() {
        AlarmService service = serviceRef.get();
        serviceRef = new WeakReference<>(null);
        if (service != null) {
            service.stopAlarm();
            service.stopSelf();
        }
    }
}
