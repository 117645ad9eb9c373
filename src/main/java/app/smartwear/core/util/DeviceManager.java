package app.smartwear.core.util;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.wear.monitor.DeviceSession;

/**
 * The watch that forwarded notifications go to.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** The Bluetooth name of the watch the watch tab shows; "" (any connected watch) without one. */
    public String getCurrentDevice() {
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        return device == null || device.getClassicsBleName() == null ? "" : device.getClassicsBleName();
    }
}
