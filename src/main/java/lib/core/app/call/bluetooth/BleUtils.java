package lib.core.app.call.bluetooth;

import android.app.Activity;

import app.core.framework.log.Logger;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Steps of pairing the watch for calls.
 */
public class BleUtils {
    /** The watch's call headset is paired and connected. */
    public static void reportSearchDone(Activity activity) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        Logger.log("BleUtil", "search done: " + manager.bleName + " " + manager.deviceAddress);
    }
}
