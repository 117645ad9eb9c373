/*
 * Shadows the phone's adapter, devices, GATT and headset profile so that each change is reported
 * as the system reports it. State changes go out as broadcasts, and timed answers are posted to
 * the main looper, so they arrive only as a test advances it. The first getDefaultAdapter call for
 * each new application runs install. The static Watch decides which addresses belong to the watch,
 * whether it is in range, whether it accepts pairing, and what it answers to GATT writes.
 */
package com.dalbevio.smartwear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothHeadset;

import java.util.HashSet;
import java.util.Set;

import stub.watch.Watch;

/**
 * The phone's Bluetooth stack over Robolectric's shadows (named in robolectric.properties): the
 * broadcasts the system sends when the adapter, discovery, bonds and links change, with the watch
 * stand-in (stub.watch.Watch) answering inquiry, scans, pairing, the headset profile and GATT
 * writes as the device would. The adapter starts on with the watch nearby.
 */
public class WatchRadio {
    /** The application (one a test) the stack was set up for. */
    private static Context installedFor;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the same state and previous value under the bond, adapter and profile extra keys, so a
     * receiver for any of these actions reads its own key. With no device, the name extra is null.
     */
    static void broadcast(String action, BluetoothDevice device, int state, int previous) {
        Intent intent = new Intent(action);
        if (device != null) {
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, state);
        intent.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous);
        intent.putExtra(BluetoothProfile.EXTRA_STATE, state);
        intent.putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous);
        intent.putExtra(BluetoothDevice.EXTRA_NAME, device == null ? null : device.getName());
        context().sendBroadcast(intent);
    }

    /**
     * The task runs after delayMs of looper time, so it fires only when a test idles or advances
     * the main looper, as waitFor does.
     */
    static void later(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns null unless the watch is in range and owns this address; callers read null as no
     * device answering.
     */
    static Watch watch(BluetoothDevice device) {
        Watch watch = Watch.get();
        return watch.inRange && watch.isOwn(device.getAddress()) ? watch : null;
    }

    /**
     * Builds a new set from the current bonded devices and hands it to the shadow; being a set,
     * bonding twice keeps one entry.
     */
    static void setBonded(BluetoothDevice device, boolean bonded) {
        Set<BluetoothDevice> set = new HashSet<>(adapter().getBondedDevices());
        if (bonded) {
            set.add(device);
        } else {
            set.remove(device);
        }
        shadowOf(adapter()).setBondedDevices(set);
    }

    /**
     * The link flag is set before the broadcast, so a receiver that queries the device sees the
     * new state.
     */
    static void acl(BluetoothDevice device, boolean connected) {
        shadowOf(device).setConnected(connected);
        broadcast(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED, device, 0, 0);
    }

    /** The watch stand-in the phone's stack talks to in this test. */
    public static Watch watch() {
        // Called first so that, in a new application, install replaces the Watch before it is
        // returned.
        adapter();
        return Watch.get();
    }

    /** The phone was paired with the watch before: both radios bonded, no link up. */
    public static void pairedBefore() {
        Watch watch = Watch.get();
        // The bond state and the bonded set are changed with no broadcast, as if the bond existed
        // before the app started.
        for (String address : new String[]{watch.classicAddress, watch.bleAddress}) {
            BluetoothDevice device = adapter().getRemoteDevice(address);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            setBonded(device, true);
        }
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The timeout is wall-clock time. Each step sleeps at least 10 ms, so a 5000 ms
            // timeout allows about 500 steps, up to some 50 s of looper time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            // An answer posted 1 s ahead fires after ten steps. The 10 ms sleep gives worker
            // threads, such as those AppTest.onWorker starts, real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The watch's two radios are named and typed; the headset profile is there; Bluetooth is on. */
    private static void install(BluetoothAdapter adapter) {
        // Recorded first, so later getDefaultAdapter calls for this same application skip setup.
        installedFor = context();
        Watch old = Watch.get();
        // A new Watch with only the old name and addresses, so changes an earlier test made to the
        // Watch object do not carry over.
        Watch.set(new Watch(old.name, old.classicAddress, old.bleAddress));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Turned on through the shadow rather than enable(), so no state-changed broadcast is sent
        // at startup.
        shadowOf(adapter).setEnabled(true);
        Watch watch = Watch.get();
        BluetoothDevice classic = adapter.getRemoteDevice(watch.classicAddress);
        shadowOf(classic).setName(watch.name);
        shadowOf(classic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDevice le = adapter.getRemoteDevice(watch.bleAddress);
        shadowOf(le).setName(watch.name);
        shadowOf(le).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Requests for the headset profile proxy get an object whose connect and disconnect the
        // Headset shadow answers.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected static BluetoothAdapter getDefaultAdapter() {
            // Setup runs once per application, when the stored application is not the current one
            // and an adapter exists.
            BluetoothAdapter adapter = ShadowBluetoothAdapter.getDefaultAdapter();
            if (installedFor != context() && adapter != null) {
                install(adapter);
            }
            return adapter;
        }

        @Implementation
        @Override
        protected boolean enable() {
            // ACTION_STATE_CHANGED goes out only on the step from off to on. Enabling an adapter
            // that is already on returns true with no broadcast.
            boolean wasOn = isEnabled();
            super.enable();
            if (!wasOn) {
                broadcast(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF);
            }
            return true;
        }

        @Implementation
        @Override
        protected boolean startDiscovery() {
            super.startDiscovery();
            // Discovery starts now. If the watch is in range at this moment, its BLE and then its
            // classic identity are found after 1 s, and the scan ends at 12 s.
            broadcast(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null, 0, 0);
            Watch watch = Watch.get();
            if (watch.inRange) {
                // The in-range check is made only at start, so the watch leaving range afterwards
                // does not stop the found broadcasts.
                later(() -> {
                    broadcast(BluetoothDevice.ACTION_FOUND, adapter().getRemoteDevice(watch.bleAddress), 0, 0);
                    broadcast(BluetoothDevice.ACTION_FOUND, adapter().getRemoteDevice(watch.classicAddress), 0, 0);
                }, 1000);
            }
            // The scheduled end goes through cancelDiscovery. If the app already cancelled, that
            // call finds discovery off and broadcasts no second finish.
            later(this::cancelDiscovery, 12000);
            return true;
        }

        @Implementation
        @Override
        protected boolean cancelDiscovery() {
            boolean wasDiscovering = isDiscovering();
            super.cancelDiscovery();
            if (wasDiscovering) {
                broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null, 0, 0);
            }
            return true;
        }

        @Implementation
        @Override
        protected boolean startLeScan(java.util.UUID[] uuids, BluetoothAdapter.LeScanCallback callback) {
            // Only the BLE identity is reported, once, after 1 s, with RSSI −60 and an empty scan
            // record. The filter UUIDs are not checked against the watch.
            super.startLeScan(uuids, callback);
            Watch watch = Watch.get();
            if (watch.inRange) {
                later(() -> callback.onLeScan(adapter().getRemoteDevice(watch.bleAddress), -60, new byte[0]), 1000);
            }
            return true;
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice real;

        /** The watch confirms pairing a second after the request. */
        @Implementation
        @Override
        protected boolean createBond() {
            // Pairing is refused unless the watch is in range, owns this address and accepts
            // pairing, and the device is neither bonded nor bonding. A second request while
            // bonding therefore returns false.
            Watch watch = watch(real);
            if (watch == null || !watch.acceptsPairing || getBondState() != BluetoothDevice.BOND_NONE) {
                return false;
            }
            // BONDING is set and broadcast at once. The delayed step also adds the device to the
            // adapter's bonded set before broadcasting BONDED.
            setBondState(BluetoothDevice.BOND_BONDING);
            broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, real, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
            later(() -> {
                setBondState(BluetoothDevice.BOND_BONDED);
                setBonded(real, true);
                broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, real, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
            }, 1000);
            return true;
        }

        @Implementation
        @Override
        protected boolean removeBond() {
            if (getBondState() != BluetoothDevice.BOND_BONDED) {
                return false;
            }
            setBondState(BluetoothDevice.BOND_NONE);
            setBonded(real, false);
            // A live link is dropped first, so receivers get ACL_DISCONNECTED before the bond
            // change to NONE.
            if (isConnected()) {
                acl(real, false);
            }
            broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, real, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED);
            return true;
        }

        /** The watch's BLE identity takes the link: its service is found, notifications allowed. */
        @Implementation
        @Override
        protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
            BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback, transport);
            // Only the watch's BLE address gets the service with its notify and write
            // characteristics. Any other device, including the watch's classic address, gets a
            // gatt with nothing to discover and no connection.
            Watch watch = watch(real);
            if (watch != null && real.getAddress().equals(watch.bleAddress)) {
                BluetoothGattService service = new BluetoothGattService(Watch.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(Watch.NOTIFY,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                service.addCharacteristic(notify);
                service.addCharacteristic(new BluetoothGattCharacteristic(Watch.WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE));
                ShadowBluetoothGatt shadow = shadowOf(gatt);
                shadow.addDiscoverableService(service);
                shadow.allowCharacteristicNotification(notify);
                // After 300 ms of looper time, the gatt reports the connection and the ACL link
                // comes up.
                later(() -> {
                    shadow.notifyConnection(real.getAddress());
                    acl(real, true);
                }, 300);
            }
            return gatt;
        }
    }

    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @RealObject
        BluetoothGatt real;

        /** The watch takes the write; its answer comes back as a notification. */
        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            boolean written = super.writeCharacteristic(characteristic);
            // Only a successful write to the WRITE characteristic, on a connected gatt to an
            // in-range watch, reaches the Watch. Other writes just return the shadow's result.
            if (written && Watch.WRITE.equals(characteristic.getUuid()) && isConnected() && watch(real.getDevice()) != null) {
                // The answer goes through the app's callback inside this call, before
                // writeCharacteristic returns. A null answer sends no notification.
                byte[] answer = Watch.get().onWrite(characteristic.getValue());
                if (answer != null) {
                    BluetoothGattCharacteristic notify = real.getService(Watch.SERVICE).getCharacteristic(Watch.NOTIFY);
                    notify.setValue(answer);
                    getGattCallback().onCharacteristicChanged(real, notify);
                }
            }
            return written;
        }

        @Implementation
        @Override
        protected void disconnect() {
            // Read first, so ACL_DISCONNECTED is sent only for a gatt that was connected before
            // this call.
            boolean connected = isConnected();
            super.disconnect();
            if (connected) {
                acl(real.getDevice(), false);
            }
        }
    }

    @Implements(BluetoothHeadset.class)
    public static class Headset extends ShadowBluetoothHeadset {
        /** The watch accepts the call link of a bonded phone half a second later. */
        @Implementation
        @Override
        protected boolean connect(BluetoothDevice device) {
            Watch watch = watch(device);
            // The call link needs the watch in range, a bonded device and no link already
            // connected. Otherwise the call returns false with no broadcast.
            if (watch == null || device.getBondState() != BluetoothDevice.BOND_BONDED || getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                return false;
            }
            // CONNECTING is recorded and broadcast at once. The delayed step records CONNECTED,
            // broadcasts it and brings the ACL link up.
            addDevice(device, BluetoothProfile.STATE_CONNECTING);
            broadcast(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_DISCONNECTED);
            later(() -> {
                addDevice(device, BluetoothProfile.STATE_CONNECTED);
                broadcast(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_CONNECTING);
                acl(device, true);
            }, 500);
            return true;
        }

        @Implementation
        @Override
        protected boolean disconnect(BluetoothDevice device) {
            // Only a connected device can be disconnected. It is dropped from the profile at once,
            // followed by the state broadcast and the ACL drop.
            if (getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
                return false;
            }
            removeDevice(device);
            broadcast(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED);
            acl(device, false);
            return true;
        }
    }
}
