package g.k.c.q;

import android.bluetooth.BluetoothAdapter;

import com.dalbevio.smartwear.call.BtMainActivity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Step one: turns Bluetooth on.
 */
public class BleOpenAction implements Consumer<Object> {
    public final BtMainActivity activity;

    public BleOpenAction(BtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        // The guide moves on by itself when the adapter reports it is on.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
