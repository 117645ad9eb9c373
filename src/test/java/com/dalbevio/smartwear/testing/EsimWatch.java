package com.dalbevio.smartwear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.ble.BLEConfig;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.smartwear.esim.ESimSdk;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import stub.watch.EsimCard;
import stub.watch.Watch;

/**
 * The host's part for the watch's eUICC stand-in: puts the card in the watch stand-in that
 * WatchRadio's Bluetooth talks to, and has the watch's BLE radio offer the eSIM service under the
 * stand-alone eSIM page's UUIDs too.
 */
public final class EsimWatch {
    /** The eSIM service as the stand-alone eSIM page configures it. */
    private static final String SERVICE = "a6ed0201-d344-460a-8075-b9e8ec90d71b";
    private static final String WRITE = "a6ed0203-d344-460a-8075-b9e8ec90d71b";
    private static final String NOTIFY = "a6ed0202-d344-460a-8075-b9e8ec90d71b";

    private EsimWatch() {
    }

    /** A card with one profile, enabled, as the watch leaves the factory. */
    public static EsimCard cardWithTestProfile() {
        EsimCard card = new EsimCard();
        EsimCard.Profile profile = new EsimCard.Profile();
        profile.iccid = "98680000000000000010";
        profile.state = 1;
        profile.imsi = "460001234500001";
        profile.name = "Test";
        card.profiles.add(profile);
        return card;
    }

    /**
     * Links the app's eSIM transport to the watch with this card, as the eSIM page does once a
     * watch is picked, and waits until the link is up.
     */
    public static BleReference link(Context context, EsimCard card) {
        BleReference ble = BleReference.getInstance(context, (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        boolean[] connected = {false};
        ble.setBleCallback((device, state) -> connected[0] |= state == BluetoothProfile.STATE_CONNECTED);
        ble.connect(install(card));
        WatchRadio.waitFor(() -> connected[0], 5000);
        return ble;
    }

    /**
     * Puts the card in the watch stand-in of WatchRadio, whose BLE radio also offers the eSIM
     * service under the stand-alone page's UUIDs. Returns the watch's BLE device.
     */
    public static BluetoothDevice install(EsimCard card) {
        // A new app process: no eSIM link left from an earlier test.
        ReflectionHelpers.setStaticField(BleReference.class, "ble", null);
        // Nor the download listeners the operator services of an earlier test left.
        SmdpServerTe.getInstance().setOnCmccDownLoadListener(null);
        SmdpServerTe.getInstance().setOnChinateDownLoadListener(null);
        ESimSdk.getInstance().linked = false;
        ESimSdk.getInstance().bleCallbacks.clear();
        BLEConfig.UUID_CHARWRITE = Watch.WRITE;
        BLEConfig.UUID_CHARNOTIFY = Watch.NOTIFY;
        Watch watch = WatchRadio.watch();
        watch.handlers.add(card);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.bleAddress);
        shadowOf(device).setGattConnectionInterceptor(gatt -> addEsimService(gatt, watch));
        return device;
    }

    private static void addEsimService(BluetoothGatt gatt, Watch watch) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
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
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic changed) {
                app.onCharacteristicChanged(g, changed);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                app.onCharacteristicWrite(g, written, status);
                byte[] answer = write.equals(written) ? watch.onWrite(written.getValue()) : null;
                if (answer != null) {
                    notify.setValue(answer);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
    }
}
