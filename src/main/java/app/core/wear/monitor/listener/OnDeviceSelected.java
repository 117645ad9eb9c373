/*
 * Makes a watch picked in the selector the shown watch, then reruns the page's load path.
 */
package app.core.wear.monitor.listener;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.dialog.DeviceSelectDialog;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The watch picked from the list becomes the shown one.
 */
public class OnDeviceSelected implements DeviceSelectDialog.OnSelectedListener {
    public final MonitorFragment fragment;
    /**
     * The watch that was shown when the selector opened; it is compared against the pick.
     */
    public final GetUserDeviceEntity.ContentDTO previous;

    public OnDeviceSelected(MonitorFragment fragment, GetUserDeviceEntity.ContentDTO previous) {
        this.fragment = fragment;
        this.previous = previous;
    }

    @Override
    public void onSelected(GetUserDeviceEntity.ContentDTO device) {
        // Picking the watch already shown changes nothing: there is no session write and no
        // reload.
        if (device.equals(previous)) {
            return;
        }
        DeviceSession.getInstance().setCurrentDevice(device);
        // The session now holds the pick. onLoaded keeps it if the user's device list contains it,
        // then refreshes the views and reloads that watch's apps and battery feature.
        new UserLoadedCallback(fragment).onLoaded(true);
    }
}
