/*
 * Brings the user from a start page to a connected watch. The page reads person id, serial number
 * and BLE name from the intent. A confirmed result from the guide triggers reconnect. reconnect
 * looks up the bond info for the name and takes one of three paths. A connected bond opens
 * ESimBleActivity. A disconnected bond is removed first, and reconnect runs again once a BOND_NONE
 * broadcast or a 10-second timer fires. Anything else opens the BLE search page. The reconnecting
 * flag is shared by the bond callback and the timer, so only one of them starts the next attempt.
 */
package com.dalbevio.smartwear.esim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.shared.wear.device.ble.BleDeviceManager;

public class ESimStartBleActivity extends BaseActivity implements BtReceiver.BondStateListener {
    public String personId;// 用户id
    public String sn;      // 唯一设备码
    public String bleName; // 蓝牙标识
    public String connectedAddress;
    /**
     * True only while waiting for a removed bond to clear. Whichever of the bond callback or the
     * timer sees it first clears it and reruns reconnect.
     */
    public boolean reconnecting = false;
    /**
     * Created in onCreate without a Looper, so it posts to the main thread's looper. onDestroy
     * clears it.
     */
    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bond-state broadcasts come to onStateChanged until onDestroy unregisters this listener.
        BleDeviceManager.getInstance().registerBondStateListener(this, null, this);
        handler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {
            personId = intent.getStringExtra("personId");
            sn = intent.getStringExtra("sn");
            bleName = intent.getStringExtra("bleName");
        }
       
        ImageView close = findViewById(R.id.dc);
        close.setOnClickListener(v -> {
            finish();
        });
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) close.getLayoutParams();
        closeLP.topMargin = (int) (statusBarHeight + ScreenUtils.dp2px(this, 12));
        
        findViewById(R.id.e0).setOnClickListener(v -> {
            AppSettingsNavigator.openSettings();
        });
        
        findViewById(R.id.e9).setOnClickListener(v -> {
            ESimGuideActivity.launch(this);
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.an;
    }
    
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    public final void reconnect() {
        // Without a serial number or BLE name there is nothing to look up, so no navigation
        // happens.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(bleName)) {
            return;
        }
        // 解绑后重连
        String[] bleInfo = BleDeviceManager.getInstance().getBondInfo(this, bleName);
        // 兼容带空格和不带空格两种蓝牙名
        if (bleInfo != null && "".equals(bleInfo[0]) && !bleName.contains("XWS WATCH ")) {
            // Inserts a space after the fixed name prefix and looks the name up again. The new
            // name is kept only if that lookup finds a non-empty address.
            String newName = bleName.replace("XWS WATCH", "XWS WATCH ");
            String[] newInfo = BleDeviceManager.getInstance().getBondInfo(this, newName);
            if (newInfo != null && !"".equals(newInfo[0])) {
                bleName = newName;
                bleInfo = newInfo;
            }
        }
        if (bleInfo != null) {
            // Stores the looked-up address on the shared manager even when it is empty.
            BleDeviceManager.getInstance().address = bleInfo[0];
            BleDeviceManager.getInstance().bindAddress(bleInfo[0]);
        }
        
        // The possibly rewritten name is stored on the manager even when no bond info was found.
        BleDeviceManager.getInstance().bleName = bleName;
        if (bleInfo != null) {
            // Index 1 of the bond info is compared with the state strings "connected" and
            // "disconnect". Index 0 is used as the address.
            if ("connected".equals(bleInfo[1])) {
                Logger.debug("TEST_ESIM", "已配对已连接，直接前往ESim蓝牙页");
                connectedAddress = bleInfo[0];
                ESimBleActivity.start(this, personId, sn, bleName, connectedAddress);
                return;
            } else if ("disconnect".equals(bleInfo[1])) {
                Logger.debug("TEST_ESIM", "已配对未连接，先解绑，再搜索蓝牙重连");
                reconnecting = true;
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Only the first bonded LE device whose name contains bleName is unbound. If none
                // matches, nothing is removed and only the timer below restarts the attempt.
                for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                    String name = device.getName();
                    // 适配"XWS WATCH "和"XWS WATCH"类型的蓝牙标识
                    if (name.contains(bleName) && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                        String address = device.getAddress();
                        Logger.debug("TEST_ESIM", "解绑ble：" + address);
                        BleDeviceManager.getInstance().bindAddress(address);
                        BleDeviceManager.getInstance().removeBond(ESimStartBleActivity.this, device);
                        break;
                    }
                }
                // 可能解绑后没回调，超过10秒还未解绑直接强行重连
                handler.postDelayed(() -> {
                    if (reconnecting) {
                        reconnecting = false;
                        reconnect();
                    }
                }, 10000);
                return;
            }
        }
        Logger.debug("TEST_ESIM", "其他情况视为未配对，直接搜索蓝牙重连");
        ESimBleSearchActivity.start(ESimStartBleActivity.this, personId, sn, bleName);
    }

    @Override
    public void onStateChanged(String action, int state, String mac) {
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            Logger.debug("TEST_ESIM", "onStateChanged: " + action + ", " + state + ", " + mac);
            // Reacts only to a bond dropping to BOND_NONE while a reconnect is pending. The flag
            // is cleared before the call, so the pending timer finds it false and does nothing.
            if (state == BluetoothDevice.BOND_NONE) {
                if (reconnecting) {
                    reconnecting = false;
                    Logger.debug("TEST_ESIM", "开始重连");
                    reconnect();
                }
            }
        }
    }

    /**
     * The guide (opened for a result by startFromRight) goes on to the watch: link it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled guide, leaves the page as it is.
        if (resultCode == RESULT_OK) {
            reconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callbacks stops the 10-second timer from calling reconnect after
        // the page is gone.
        BleDeviceManager.getInstance().unregisterBondStateListener(null, this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
