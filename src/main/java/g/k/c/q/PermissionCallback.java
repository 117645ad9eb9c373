package g.k.c.q;

import app.core.wear.ble.BleManager;
import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * With location access the search for the watch starts; without it the user is offered the settings.
 */
public class PermissionCallback implements lib.common.base.permission.PermissionCallback {
    public final BleMainActivity activity;

    public PermissionCallback(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(String[] permissions, int grantedCount) {
        BleManager.getInstance().scan();
        activity.startScanning(true);
    }

    @Override
    public void onDenied(String[] permissions, int deniedCount) {
        BleMainActivity.showConnectionDialog(activity);
    }
}
