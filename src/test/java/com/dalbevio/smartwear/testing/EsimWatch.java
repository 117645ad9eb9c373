package com.dalbevio.smartwear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

import stub.watch.EsimCard;

/**
 * The host's part for the watch's eSIM link: puts a watch with the eUICC stand-in on the Bluetooth
 * radio that Robolectric stands in for, as an LE device whose GATT connection carries the card's
 * packets (the eSIM service under both UUID sets the app configures).
 */
public final class EsimWatch {
    public static final String ADDRESS = "A6:ED:02:01:00:01";
    public static final String NAME = "XWS WATCH 0001";
    private static final String[][] SERVICES = {
            {"000038c2-0000-1000-8000-00805f9b34fb", "000038e2-0000-1000-8000-00805f9b34fb", "000038d2-0000-1000-8000-00805f9b34fb"},
            {"a6ed0201-d344-460a-8075-b9e8ec90d71b", "a6ed0203-d344-460a-8075-b9e8ec90d71b", "a6ed0202-d344-460a-8075-b9e8ec90d71b"}};
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private EsimWatch() {
    }

    public static BluetoothDevice install(EsimCard card) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(NAME);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(gatt -> connect(gatt, card));
        return device;
    }

    private static void connect(BluetoothGatt gatt, EsimCard card) {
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
                for (byte[] packet : card.onPacket(written.getValue())) {
                    notify.setValue(packet);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        gatt.connect();
    }
}
