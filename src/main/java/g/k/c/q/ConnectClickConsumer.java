package g.k.c.q;

import app.core.wear.ble.BleManager;
import com.dalbevio.smartwear.call.BleMainActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The action button: done once connected, else searches again.
 */
public class ConnectClickConsumer implements Consumer<Object> {
    public final BleMainActivity activity;

    public ConnectClickConsumer(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        if (activity.connectState == 1) {
            activity.finish();
            activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out);
            return;
        }
        // A new search for the watch's BLE identity.
        activity.deviceAddress = null;
        activity.connectState = 2;
        activity.startScanning(true);
        BleManager.getInstance().scan();
    }
}
