package app.core.wear.ble;

import android.bluetooth.BluetoothDevice;

import com.dalbevio.noblelpa.utils.ByteUtils;

import app.core.wear.ble.request.BleConnectRequest;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * The app's entry points to the BLE link: writing a command frame to the watch, connecting a
 * freshly bonded watch, and the one listener of BLE scans.
 */
public class BleCallbacks {
    /** Told of the BLE scans that BleManager runs; a screen sets it while it pairs a watch. */
    public static ScanListener stateListener;

    public interface ScanListener {
        default void onScanStarted() {
        }

        void onScanResult(BluetoothDevice device);

        default void onScanFinished() {
        }
    }

    /**
     * Writes a frame given as hex (two characters a byte) to the watch of that name, or to the
     * connected watch when the name is empty. False when no such link is up.
     */
    public static boolean writeCommand(String deviceName, String hex) {
        return BleManager.getInstance().write(deviceName, toBytes(hex));
    }

    /** A watch's BLE identity was bonded: its data link is brought up. */
    public static void notifyBonded(String address) {
        BluetoothDevice device = BleDeviceManager.getInstance().getBluetoothDevice(address);
        if (device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            BleManager.getInstance().connect(new BleConnectRequest(device));
        }
    }

    public static void onDeviceBonded(String address) {
        notifyBonded(address);
    }

    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        return ByteUtils.bytesToHexString(bytes);
    }
}
