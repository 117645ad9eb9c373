/*
 * Sends the user to the system Bluetooth settings screen when the entry's click stream emits. The
 * detail page stays open underneath.
 */
package app.shared.watch.call;

import android.content.Intent;
import android.provider.Settings;

import com.dalbevio.smartwear.call.DeviceDetailActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The Bluetooth entry: the system Bluetooth settings.
 */
public class SecondaryEntryClickConsumer implements Consumer<Object> {
    public final DeviceDetailActivity activity;

    public SecondaryEntryClickConsumer(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // Unlike the keep-alive entry, the page is not finished here, so Back returns the user to
        // it.
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
