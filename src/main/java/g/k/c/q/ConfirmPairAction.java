/*
 * Click consumer for step two of the guide: opens the system Bluetooth settings, where the user
 * confirms pairing.
 */
package g.k.c.q;

import android.content.Intent;
import android.provider.Settings;

import com.dalbevio.smartwear.call.BtMainActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Step two, confirm pairing: the system Bluetooth settings.
 */
public class ConfirmPairAction implements Consumer<Object> {
    public final BtMainActivity activity;

    public ConfirmPairAction(BtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // The guide keeps running underneath, and the user comes back to it from settings.
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
