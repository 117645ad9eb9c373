/*
 * Drives the app's Bluetooth LE work: timed scans filtered by config, one GATT connection per
 * device address, and a queue per address that sends command frames one at a time, each after the
 * previous write completes. A dropped link is removed from gatts, states, queues and writing. Scan
 * results, GATT state and write callbacks, and writes from other threads go to the main-thread
 * handler before touching those records. init must run before connect does anything.
 */
package app.core.wear.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.core.framework.log.Logger;
import app.core.wear.ble.request.BleConnectRequest;
import g.k.c.p.l.BleScanConfig;
import g.k.c.p.m.BleFlags;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * The BLE engine: scans, keeps one GATT link per watch and writes command frames to the watch's
 * write characteristic one at a time. Link changes go to BleDeviceManager's listeners on the main
 * thread.
 */
public class BleManager {
    /** The watch's GATT service and its notify and write characteristics. */
    public static final UUID SERVICE = UUID.fromString("000038c2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("000038d2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("000038e2-0000-1000-8000-00805f9b34fb");

    private static final BleManager INSTANCE = new BleManager();

    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public int reConnectCount;
    public long reConnectInterval;
    /**
     * Milliseconds a connect may stay CONNECTING before it is abandoned; zero or less means 30000.
     */
    public long connectOverTime;
    public int operateTimeout;
    public BleScanConfig config = new BleScanConfig();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    private final Map<String, ArrayDeque<byte[]>> queues = new HashMap<>();
    /**
     * While an address is here, a write is in flight and writeNext sends nothing more for it until
     * onCharacteristicWrite removes it.
     */
    private final Set<String> writing = new HashSet<>();
    private final Set<String> found = new HashSet<>();
    private final Runnable stopScan = this::stopScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A different application context clears the per-address records, while the same one keeps
        // them. The first call always clears, since context starts null.
        if (this.context != context.getApplicationContext()) {
            gatts.clear();
            states.clear();
            queues.clear();
            writing.clear();
        }
        this.context = context.getApplicationContext();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private static void log(String msg) {
        if (BleFlags.logEnabled) {
            Logger.debug("BleManager", msg);
        }
    }

    // ---------------------------------------------------------------- scanning

    private final BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, record) -> handler.post(() -> {
        // matches runs first, so only matching devices enter found. found.add is false for an
        // address already seen this scan, which drops repeats.
        if (matches(device) && found.add(device.getAddress()) && BleCallbacks.stateListener != null) {
            BleCallbacks.stateListener.onScanResult(device);
        }
    });

    /**
     * A set address filter must equal the address, ignoring case. After that, with no name filters
     * the device matches; otherwise its name must equal a filter, or contain one when fuzzy is
     * set. Example: filter "Band" matches "My Band 5" only when fuzzy.
     */
    private boolean matches(BluetoothDevice device) {
        if (!TextUtils.isEmpty(config.filterAddress) && !config.filterAddress.equalsIgnoreCase(device.getAddress())) {
            return false;
        }
        if (config.filterNames == null || config.filterNames.length == 0) {
            return true;
        }
        String name = device.getName();
        for (String filter : config.filterNames) {
            if (name != null && (config.fuzzy ? name.contains(filter) : name.equals(filter))) {
                return true;
            }
        }
        return false;
    }

    /** Scans for BLE devices for config.scanTimeout ms. */
    @SuppressWarnings("deprecation")
    public void scan() {
        if (bluetoothAdapter == null) {
            return;
        }
        // A scan still pending is stopped first, so it reports onScanFinished before the new
        // onScanStarted. found is then emptied so devices seen earlier are reported again.
        stopScan();
        found.clear();
        log("scan " + config.scanTimeout + " ms");
        if (BleCallbacks.stateListener != null) {
            BleCallbacks.stateListener.onScanStarted();
        }
        bluetoothAdapter.startLeScan(config.filterServiceUuids, scanCallback);
        handler.postDelayed(stopScan, config.scanTimeout);
    }

    @SuppressWarnings("deprecation")
    public void stopScan() {
        // With no pending stop, which only scan posts, the call returns. Repeated stopScan calls
        // therefore report onScanFinished at most once per scan.
        if (!handler.hasCallbacks(stopScan)) {
            return;
        }
        handler.removeCallbacks(stopScan);
        bluetoothAdapter.stopLeScan(scanCallback);
        if (BleCallbacks.stateListener != null) {
            BleCallbacks.stateListener.onScanFinished();
        }
    }

    // ---------------------------------------------------------------- links

    public boolean isConnected(String address) {
        Integer state = states.get(address);
        return state != null && state == BluetoothProfile.STATE_CONNECTED;
    }

    public void connect(BleConnectRequest request) {
        String address = request.device.getAddress();
        int state = stateOf(address);
        // Returns before init, and while the address is already connected or connecting, so
        // repeated bonded notices open only one GATT.
        if (context == null || state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING) {
            return;
        }
        log("connect " + address);
        // CONNECTING is recorded before connectGatt, so another connect for this address returns
        // early until the attempt settles.
        setState(address, BluetoothProfile.STATE_CONNECTING);
        BluetoothGatt gatt = request.device.connectGatt(context, config.autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            setState(address, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        gatts.put(address, gatt);
        // A link not up within connectOverTime is given up, so a later connect can try again.
        handler.postDelayed(() -> {
            // Comparing with this very gatt keeps an older attempt's timer from closing a newer
            // link to the same address. A link that reached CONNECTED in time is left alone.
            if (stateOf(address) == BluetoothProfile.STATE_CONNECTING && gatts.get(address) == gatt) {
                gatts.remove(address);
                gatt.close();
                setState(address, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, connectOverTime > 0 ? connectOverTime : 30000L);
    }

    public void disconnect(String address) {
        // Only asks the link to drop. The maps are cleared and the GATT closed once
        // onConnectionStateChange reports DISCONNECTED.
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    private int stateOf(String address) {
        Integer state = states.get(address);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    private void setState(String address, int newState) {
        // An unchanged state is not passed on, so BleDeviceManager hears each transition once as
        // (old, new). For example, a timed-out connect gives (CONNECTING, DISCONNECTED).
        int old = stateOf(address);
        if (old == newState) {
            return;
        }
        states.put(address, newState);
        BleDeviceManager.getInstance().dispatchConnection(old, newState, address);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                String address = gatt.getDevice().getAddress();
                log("link " + address + " status " + status + " state " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A dropped link loses its GATT, queued frames and in-flight mark, and the
                    // GATT is closed, so the next connect starts afresh.
                    gatts.remove(address);
                    queues.remove(address);
                    writing.remove(address);
                    gatt.close();
                }
                setState(address, newState);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Not posted like the other callbacks. Notifications on NOTIFY are turned on only when
            // the service and that characteristic exist.
            BluetoothGattService service = gatt.getService(SERVICE);
            if (service != null && service.getCharacteristic(NOTIFY) != null) {
                gatt.setCharacteristicNotification(service.getCharacteristic(NOTIFY), true);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                String address = gatt.getDevice().getAddress();
                // Every completion, whatever its status, frees the address and sends the next
                // frame, so the queue drains one frame per callback.
                writing.remove(address);
                writeNext(address);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log("from " + gatt.getDevice().getAddress() + ": " + BleCallbacks.toHex(characteristic.getValue()));
        }
    };

    // ---------------------------------------------------------------- writing

    /**
     * Queues the bytes for the connected watch of that name (any connected watch when the name is
     * empty). False when there is none.
     */
    public boolean write(String deviceName, byte[] data) {
        // From another thread the write is re-posted and true comes back at once. Whether a link
        // matches is decided later and is not reported to this caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> write(deviceName, data));
            return true;
        }
        // Uses the first connected GATT, in HashMap order, whose device name equals deviceName. An
        // empty name takes any connected one, so with several links which watch gets the frame is
        // not fixed.
        for (Map.Entry<String, BluetoothGatt> entry : gatts.entrySet()) {
            String name = entry.getValue().getDevice().getName();
            if (isConnected(entry.getKey()) && (TextUtils.isEmpty(deviceName) || deviceName.equals(name))) {
                String address = entry.getKey();
                ArrayDeque<byte[]> queue = queues.get(address);
                if (queue == null) {
                    queue = new ArrayDeque<>();
                    queues.put(address, queue);
                }
                queue.add(data);
                writeNext(address);
                return true;
            }
        }
        log("no link to write to: " + deviceName);
        return false;
    }

    @SuppressWarnings("deprecation")
    private void writeNext(String address) {
        ArrayDeque<byte[]> queue = queues.get(address);
        BluetoothGatt gatt = gatts.get(address);
        if (queue == null || queue.isEmpty() || gatt == null || writing.contains(address)) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE);
        // Without the write characteristic every pending frame for the address is discarded.
        if (characteristic == null) {
            log("no write characteristic on " + address);
            queue.clear();
            return;
        }
        byte[] data = queue.poll();
        log("write " + address + ": " + BleCallbacks.toHex(data));
        characteristic.setValue(data);
        writing.add(address);
        // A refused write drops that frame and tries the next at once. The recursion ends when the
        // queue is empty or a write is accepted.
        if (!gatt.writeCharacteristic(characteristic)) {
            writing.remove(address);
            writeNext(address);
        }
    }
}
