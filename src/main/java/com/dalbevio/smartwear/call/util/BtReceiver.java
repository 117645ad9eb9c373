package com.dalbevio.smartwear.call.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Relays the system's Bluetooth broadcasts (adapter, discovery, bond, ACL and headset link) to the
 * listeners kept by BleDeviceManager. It registers itself on the context it is given, which is
 * kept so the application can unregister it.
 */
public class BtReceiver extends BroadcastReceiver {
    public final Context context;

    public BtReceiver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(this, filter);
    }

    /**
     * The screens name this callback differently; each implements one of them. The state is the
     * broadcast's own: bond state for bond changes, adapter or profile state for those, 2 for an
     * ACL connect and 0 for an ACL disconnect. The address is "" for adapter events.
     */
    public interface BondStateListener {
        default void onBtReceived(String action, int state, String address) {
        }

        default void onBluetoothEvent(String action, int state, String address) {
        }

        default void onStateChanged(String action, int state, String address) {
        }

        default void onBtStateChanged(String action, int state, String address) {
        }

        default void onBondStateChanged(String action, int state, String address) {
        }
    }

    /**
     * BLE (GATT) link changes: the previous and the new BluetoothProfile state of the address.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(int state, int newState, String address);
    }

    public interface StateListener extends ConnectionStateListener {
    }

    public interface DeviceListener {
        void onDeviceFound(BluetoothDevice device);
    }

    public interface DeviceFoundListener extends DeviceListener {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String address = device == null ? "" : device.getAddress();
        int state;
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                BleDeviceManager.getInstance().dispatchFound(device);
                return;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                state = 2;
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                state = 0;
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                break;
            default:
                state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                break;
        }
        BleDeviceManager.getInstance().dispatch(action, state, address);
    }
}
