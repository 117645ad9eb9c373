package com.dalbevio.smartwear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.noblelpa.ble.BleReference;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Set;
import java.util.UUID;

import stub.watch.EsimCard;
import stub.watch.Watch;

/**
 * The host's part for the watch stand-in with its eUICC stand-in: puts its BLE radio on the
 * Bluetooth that Robolectric stands in for, as an LE device whose GATT connections carry the
 * watch's writes (the service under both UUID sets the app configures), and reports its scan
 * answer and pairing as the system broadcasts them.
 */
public final class EsimWatch {
    private static final String[][] SERVICES = {
            {"000038c2-0000-1000-8000-00805f9b34fb", "000038e2-0000-1000-8000-00805f9b34fb", "000038d2-0000-1000-8000-00805f9b34fb"},
            {"a6ed0201-d344-460a-8075-b9e8ec90d71b", "a6ed0203-d344-460a-8075-b9e8ec90d71b", "a6ed0202-d344-460a-8075-b9e8ec90d71b"}};
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private EsimWatch() {
    }

    /**
     * Links the app's eSIM transport to a new watch with this card, as the eSIM page does once a
     * watch is picked, and waits until the link is up.
     */
    public static BleReference link(Context context, EsimCard card) {
        BleReference ble = BleReference.getInstance(context, (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        boolean[] connected = {false};
        ble.setBleCallback((device, state) -> connected[0] |= state == BluetoothProfile.STATE_CONNECTED);
        ble.connect(install(card));
        AppTest.idleUntil(() -> connected[0], 5000);
        return ble;
    }

    /** Puts the card in the watch stand-in, whose BLE radio is then reachable. */
    public static BluetoothDevice install(EsimCard card) {
        Watch watch = Watch.get();
        watch.handlers.clear();
        watch.handlers.add(card);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.bleAddress);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(watch.name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(gatt -> connect(gatt, watch));
        return device;
    }

    /** The watch answers the phone's scan. */
    public static void found(Context context, BluetoothDevice device) {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The watch accepts the pairing the phone asked for. */
    public static void bond(Context context, BluetoothDevice device) {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    private static void connect(BluetoothGatt gatt, Watch watch) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        for (String[] uuids : SERVICES) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(uuids[1]),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(uuids[2]),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
        }
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                BluetoothGattCharacteristic notify = written.getService().getCharacteristics().get(1);
                byte[] answer = watch.onWrite(written.getValue());
                if (answer != null) {
                    notify.setValue(answer);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        gatt.connect();
    }
}
