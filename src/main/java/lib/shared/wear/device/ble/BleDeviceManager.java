package lib.shared.wear.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.dalbevio.smartwear.call.util.BtReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.framework.log.Logger;
import app.core.framework.util.PreferenceHelper;
import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;

/**
 * The watch's two radios as the phone sees them: the classic identity (the call headset) and the
 * BLE identity (the data link), both found among the bonded devices by the watch's Bluetooth
 * name. It owns the one BtReceiver and hands its events to the registered listeners; the screens
 * name its members in several ways, which all lead here.
 */
public class BleDeviceManager {
    private static final BleDeviceManager INSTANCE = new BleDeviceManager();

    public BtReceiver btReceiver;
    public final List<BtReceiver.BondStateListener> bondListeners = new CopyOnWriteArrayList<>();
    public final List<BtReceiver.ConnectionStateListener> listeners = new CopyOnWriteArrayList<>();
    public final List<BtReceiver.DeviceListener> deviceListeners = new CopyOnWriteArrayList<>();

    /** The watch being set up: its name, BLE address (address) and classic address (peerAddress). */
    public String bleName, address, peerAddress, deviceAddress, deviceName, targetName, targetMac;
    /** The last addresses looked up by name and the address now targeted, as the web page reads them. */
    public String btMac, bleMac, targetBleMac;

    public static BleDeviceManager getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- listeners

    private void start(Context context) {
        // One receiver on the application; another application (a new process) starts afresh.
        if (context != null && (btReceiver == null || btReceiver.context != context.getApplicationContext())) {
            bondListeners.clear();
            listeners.clear();
            deviceListeners.clear();
            btReceiver = new BtReceiver(context.getApplicationContext());
        }
        if (context != null) {
            BleManager.getInstance().init(context.getApplicationContext());
        }
    }

    public void register(Context context, BtReceiver.BondStateListener listener) {
        start(context);
        if (!bondListeners.contains(listener)) {
            bondListeners.add(listener);
        }
    }

    public void register(Context context, Object unused, BtReceiver.BondStateListener listener) {
        register(context, listener);
    }

    public void registerBondStateListener(Context context, Object unused, BtReceiver.BondStateListener listener) {
        register(context, listener);
    }

    public void registerReceiver(Context context, Object unused, BtReceiver.BondStateListener listener) {
        register(context, listener);
    }

    public void unregister(Object unused, Object listener) {
        bondListeners.remove(listener);
    }

    public void release(Object unused, Object listener) {
        unregister(unused, listener);
    }

    public void unregisterBondStateListener(Object unused, Object listener) {
        unregister(unused, listener);
    }

    public void unregisterReceiver(Object unused, Object listener) {
        unregister(unused, listener);
    }

    /** Adds a listener of the BLE link. */
    public void init(Context context, Object unused, BtReceiver.ConnectionStateListener listener) {
        start(context);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(Context context, BtReceiver.StateListener listener) {
        init(context, null, listener);
    }

    public void registerListeners(Context context, BtReceiver.BondStateListener bondListener, BtReceiver.DeviceListener deviceListener) {
        register(context, bondListener);
        if (!deviceListeners.contains(deviceListener)) {
            deviceListeners.add(deviceListener);
        }
    }

    public void addListeners(Context context, BtReceiver.BondStateListener bondListener, BtReceiver.DeviceFoundListener deviceListener) {
        registerListeners(context, bondListener, deviceListener);
    }

    public void unregisterListeners(Context context, Object listener) {
        bondListeners.remove(listener);
        deviceListeners.remove(listener);
    }

    public void removeListeners(Context context, Object listener) {
        unregisterListeners(context, listener);
    }

    /** A broadcast from BtReceiver, told to every bond-state listener under each of its names. */
    public void dispatch(String action, int state, String address) {
        for (BtReceiver.BondStateListener l : bondListeners) {
            l.onBtReceived(action, state, address);
            l.onBluetoothEvent(action, state, address);
            l.onStateChanged(action, state, address);
            l.onBtStateChanged(action, state, address);
            l.onBondStateChanged(action, state, address);
        }
    }

    public void dispatchFound(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        for (BtReceiver.DeviceListener l : deviceListeners) {
            l.onDeviceFound(device);
        }
    }

    /** A BLE link change from BleManager: the previous and the new profile state. */
    public void dispatchConnection(int state, int newState, String address) {
        for (BtReceiver.ConnectionStateListener l : listeners) {
            l.onConnectionStateChanged(state, newState, address);
        }
    }

    // ---------------------------------------------------------------- the watch by name

    /**
     * The bonded radios whose name contains the given one: [BLE address or "", "connected" when a
     * link of the watch (BLE or call) is up and "disconnect" otherwise ("" without a BLE bond),
     * classic address or ""]. Null when neither radio is bonded.
     */
    public String[] findBleInfo(Context context, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(name) || adapter == null) {
            return null;
        }
        // With Bluetooth off the phone lists no bonds: the addresses last seen are used.
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        if (!adapter.isEnabled()) {
            String stored = preferences.preferences == null ? null : preferences.getString("ble_info_" + name, null);
            if (stored == null) {
                return null;
            }
            String[] addresses = stored.split(",", -1);
            return new String[]{addresses[0], addresses[0].isEmpty() ? "" : "disconnect", addresses[1]};
        }
        String ble = "", bt = "";
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String deviceName = device.getName();
            if (deviceName == null || !deviceName.contains(name)) {
                continue;
            }
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                ble = ble.isEmpty() ? device.getAddress() : ble;
            } else if (bt.isEmpty()) {
                bt = device.getAddress();
            }
        }
        if (ble.isEmpty() && bt.isEmpty()) {
            return null;
        }
        if (preferences.preferences != null) {
            preferences.putString("ble_info_" + name, ble + "," + bt);
        }
        bleMac = ble;
        btMac = bt;
        String link = ble.isEmpty() ? "" : isConnected(ble) || isConnected(bt) ? "connected" : "disconnect";
        return new String[]{ble, link, bt};
    }

    public String[] getBondInfo(Context context, String name) {
        return findBleInfo(context, name);
    }

    public String[] getDeviceInfo(Context context, String name) {
        return findBleInfo(context, name);
    }

    /** The BLE address of the bonded watch of that name, or "". */
    public String getMacByName(String name) {
        String[] info = findBleInfo(null, name);
        return info == null ? "" : info[0];
    }

    /** The address the next steps work on (unbinding, connecting, matching events). */
    public void setAddress(String mac) {
        targetBleMac = mac;
    }

    public void bindAddress(String mac) {
        setAddress(mac);
    }

    public void updateMac(String mac) {
        setAddress(mac);
    }

    public void setTargetAddress(String mac) {
        setAddress(mac);
    }

    public void selectDevice(String mac) {
        setAddress(mac);
    }

    /** True when no address is targeted or the device is the targeted one. */
    public boolean isTargetDevice(BluetoothDevice device) {
        return TextUtils.isEmpty(targetBleMac) || device.getAddress().equals(targetBleMac);
    }

    // ---------------------------------------------------------------- devices

    public BluetoothDevice getBluetoothDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    public BluetoothDevice getDevice(String mac) {
        return getBluetoothDevice(mac);
    }

    public int getBondState(String mac) {
        return getBondState(getBluetoothDevice(mac));
    }

    public int getBondStateByMac(String mac) {
        return getBondState(mac);
    }

    public int getBondState(BluetoothDevice device) {
        return device == null ? BluetoothDevice.BOND_NONE : device.getBondState();
    }

    /** The BLE link or the device's ACL link is up. */
    public boolean isConnected(String mac) {
        return isConnected(getBluetoothDevice(mac));
    }

    public boolean isConnected(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        if (BleManager.getInstance().isConnected(device.getAddress())) {
            return true;
        }
        try {
            return (Boolean) BluetoothDevice.class.getMethod("isConnected").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isConnectedByName(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || name == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (name.equals(device.getName()) && isConnected(device)) {
                return true;
            }
        }
        return false;
    }

    /** Unpairs the device, dropping its BLE link first. */
    public void removeBond(Context context, BluetoothDevice device) {
        if (device == null) {
            return;
        }
        BleManager.getInstance().disconnect(device.getAddress());
        try {
            BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Logger.error("BleDeviceManager", "removeBond: " + e);
        }
    }

    public void bindDevice(Context context, BluetoothDevice device) {
        removeBond(context, device);
    }

    // ---------------------------------------------------------------- the call link (headset profile)

    public void connect(String mac, BluetoothHeadset headset) {
        headsetCall("connect", mac, headset);
    }

    public void disconnect(String mac, BluetoothHeadset headset) {
        headsetCall("disconnect", mac, headset);
    }

    /**
     * The headset profile's connect and disconnect are hidden, so they are called by name. Without
     * a proxy yet, one is asked for and the call made once it arrives.
     */
    private void headsetCall(String method, String mac, BluetoothHeadset headset) {
        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            return;
        }
        if (headset == null) {
            Context context = BleManager.getInstance().context;
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    headsetCall(method, mac, (BluetoothHeadset) proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, BluetoothProfile.HEADSET);
            return;
        }
        try {
            BluetoothHeadset.class.getMethod(method, BluetoothDevice.class).invoke(headset, device);
        } catch (Exception e) {
            Logger.error("BleDeviceManager", method + ": " + e);
        }
    }

    // ---------------------------------------------------------------- the data link

    /**
     * Connects the BLE link of the targeted watch and tells the listener once it is up or down.
     */
    public void connect(Context context, Object unused, BleDeviceConnectListener listener) {
        start(context);
        String mac = !TextUtils.isEmpty(targetBleMac) ? targetBleMac : getMacByName(bleName);
        BluetoothDevice device = getBluetoothDevice(mac);
        if (device == null) {
            listener.getConnectionResult(false);
            return;
        }
        listener.getSearchResult(device);
        if (BleManager.getInstance().isConnected(mac)) {
            listener.getConnectionResult(true);
            return;
        }
        listeners.add(new BtReceiver.ConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(int state, int newState, String changed) {
                if (mac.equals(changed) && newState != BluetoothProfile.STATE_CONNECTING) {
                    listeners.remove(this);
                    listener.getConnectionResult(newState == BluetoothProfile.STATE_CONNECTED);
                }
            }
        });
        BleManager.getInstance().connect(new BleConnectRequest(device));
    }
}
