package shared.app.wear.monitor;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.MonitorManager;

/**
 * The current watch and its monitored apps as the alarm reminder page reads them.
 */
public class UserDeviceManager {
    private static final UserDeviceManager INSTANCE = new UserDeviceManager();

    public String cachedTips;

    public static UserDeviceManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        return MonitorManager.getInstance().hasFeature(name);
    }

    public GetUserDeviceEntity.ContentDTO getCurrentDevice() {
        return DeviceSession.getInstance().getCurrentDevice();
    }

    /** Keeps the app's settings on the phone; true when they still have to reach the server. */
    public boolean saveMonitorApp(MonitorApp app) {
        return MonitorManager.getInstance().saveLocal(app);
    }
}
