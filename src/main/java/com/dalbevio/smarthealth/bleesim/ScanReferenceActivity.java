/*
 * Lists Bluetooth devices in a tap list, bonded ones first and then any that discovery reports. A
 * tap returns the chosen device's address as the result and closes the page.
 */
package com.dalbevio.smarthealth.bleesim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbevio.smarthealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the watch for the eSIM page: the paired devices, then those a scan finds. The address of
 * the one tapped is the result, under EXTRA_DEVICE_ADDRESS.
 */
@SuppressLint("MissingPermission")
public class ScanReferenceActivity extends Activity {
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Kept in the same order as the adapter's rows, so a tapped row's position is also the
     * device's index here.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Registered only for ACTION_FOUND; each device that discovery reports is passed to add.
     */
    private final BroadcastReceiver found = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            add(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_scan_reference);
        // Each row is one string with the name and address split by a newline, and it all goes
        // into text1.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1);
        ListView list = findViewById(R.id.esim_devices);
        list.setAdapter(adapter);
        // The result is set before finish so the caller receives the address.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress()));
            finish();
        });
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : bluetooth.getBondedDevices()) {
            add(device);
        }
        // Registered before discovery starts, so no found broadcast is missed.
        registerReceiver(found, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetooth.startDiscovery();
    }

    private void add(BluetoothDevice device) {
        // BluetoothDevice equality compares addresses, so a bonded device that the scan also finds
        // shows up only once; a null extra is ignored.
        if (device != null && !devices.contains(device)) {
            devices.add(device);
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Discovery runs on the whole adapter, so it is
        // cancelled here or it would continue after the page closes.
        unregisterReceiver(found);
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }
}
