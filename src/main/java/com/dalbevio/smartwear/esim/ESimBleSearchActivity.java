/*
 * Scans for a Bluetooth LE watch whose name matches the "bleName" extra, shows it as a one-row
 * list and follows its bonding and connection until it is bound through ESimSdk. scanState is the
 * shared state: permission results, bond events and resumes set it, and updateView turns it into
 * the visible layout. Scanning starts only after location permission is granted, which also
 * registers this activity with BleDeviceManager. From then on a one-second Timer posts work to the
 * UI thread. Device, bond and connection callbacks then fill deviceAddress and deviceList, which
 * later steps read back through index 0.
 */
package com.dalbevio.smartwear.esim;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.dalbevio.smartwear.call.widget.DeviceAdapter;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.LoadingDialog;
import lib.common.base.dialog.PermissionDialogs;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.shared.wear.device.ble.BleDeviceManager;
import app.shared.wear.device.ble.e_2;
import app.shared.wear.device.ble.f_2;
import app.client.main.page.BackClickListener;
import app.shared.wear.esim.b0;
import app.shared.wear.esim.r;
import app.shared.wear.esim.t;
import app.shared.wear.esim.u;
import app.shared.wear.esim.v;
import app.shared.wear.esim.w;
import app.shared.wear.esim.x;
import app.shared.wear.esim.y;
import app.shared.wear.esim.z;
import lib.core.app.util.AppStatusChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ESimBleSearchActivity extends BaseActivity implements BtReceiver.BondStateListener, BtReceiver.DeviceFoundListener, BleReference.BleCallback {
    public RelativeLayout scanLayout;
    public ImageView iconView;
    public FsTextView hintText, titleText, statusText, connectedText, actionText;
    public Button connectButton;
    public DeviceAdapter adapter;
    public LinearLayout contentLayout, searchLayout, permissionLayout, errorLayout;
    public ImageView animImage;
    public Animation spinAnimation;
    /**
     * updateView also accepts 4, which only marks the first list row selected and leaves the
     * layouts alone; any other value changes nothing.
     */
    public int scanState; // 0-permission, 1-error, 2-scan, 3-connect
    /**
     * Holds at most one entry, added by onDeviceFound only while empty; updateView case 4 and the
     * BOND_NONE branch read index 0, so they need a device to have been found first.
     */
    public final List<DeviceAdapter.DeviceItem> deviceList = new ArrayList<>();
    /**
     * deviceAddress stays null until a matching device is found; startScan and onBtStateChanged
     * both branch on it.
     */
    public String bleName, personId, sn, deviceAddress;
    public Handler handler;
    /**
     * paused follows onPause/onResume so startScan does not redraw a hidden screen; needsRecheck
     * forces the location and permission check on the next resume.
     */
    public boolean paused = false, needsRecheck = false;
    /**
     * Location setting captured in onPause and compared in onResume to notice that the user
     * toggled location while away.
     */
    public boolean locationWasEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts in the scanning state, so the scan layout is the default until permissions or
        // errors change it.
        scanState = 2;
        handler = new Handler();
        ESimSdk sdk = ESimSdk.getInstance();
        // The contains check keeps this instance from sitting twice in the SDK's shared callback
        // list.
        if (!sdk.bleCallbacks.contains(this)) {
            sdk.bleCallbacks.add(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            personId = intent.getStringExtra("personId");
            sn = intent.getStringExtra("sn");
            bleName = intent.getStringExtra("bleName");
        }

        titleText = findViewById(R.id.a88);
        ImageView backButton = findViewById(R.id.di);
        backButton.setOnClickListener(new BackClickListener(this));
        float density = ScreenUtils.getDensity();
        int inset = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Adds the status bar height minus 12 dp to the existing margin (the other screens assign
        // it); e.g. a 48 px inset at density 2.0 adds 48 - 24 = 24 px.
        params.topMargin += (int) (inset - density * 12.0F);


        contentLayout = findViewById(R.id.qq);
        animImage = findViewById(R.id.n3);
        actionText = findViewById(R.id.a6a);
        hintText = findViewById(R.id.a6b);
        connectedText = findViewById(R.id.a6c);
        iconView = findViewById(R.id.n4);
        FsTextView bleTextView = findViewById(R.id.a61);
        searchLayout = findViewById(R.id.qp);
        connectButton = findViewById(R.id.es);
        RecyclerView deviceRecyclerView = findViewById(R.id.ws);
        statusText = findViewById(R.id.a6i);
        scanLayout = findViewById(R.id.vz);
        FsTextView fsTextView = findViewById(R.id.a6g);

        // The same substring is highlighted in both hint texts with color ba, without click
        // handling (false and a null listener).
        String color = "“XWS WATCHxxxx”";
        fsTextView.setClickableSubstring(color, getResources().getColor(R.color.ba),false, null);
        bleTextView.setClickableSubstring(color, getResources().getColor(R.color.ba), false, null);

        connectButton.setOnClickListener(new x(this));

        adapter = new DeviceAdapter(this, deviceList);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(adapter);
        adapter.onItemClickListener = new w(this);

        permissionLayout = findViewById(R.id.qh);
        FsTextView fsPermissionText = findViewById(R.id.a5i);
        FsTextView fsDeniedText = findViewById(R.id.a5j);
        String clickText = getResources().getString(R.string.b7);
        // Both permission texts make the same string resource clickable, each with its own
        // listener.
        fsDeniedText.setClickableSubstring(clickText, getResources().getColor(R.color.ba), true, new b0(this));
        fsPermissionText.setClickableSubstring(clickText, getResources().getColor(R.color.ba), true, new y(this));
        findViewById(R.id.f6).setOnClickListener(new t(this));

        errorLayout = findViewById(R.id.qk);
        findViewById(R.id.eb).setOnClickListener(new u(this));

        // Posted on a new Handler rather than the field, so removeCallbacksAndMessages in
        // onDestroy does not cancel this one-second delayed task.
        new Handler().postDelayed(new v(this), 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.esim_ble_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        // Undoes the addListeners call made when permission was granted.
        BleDeviceManager.getInstance().removeListeners(this, this);
        ScreenUtils.execute(f_2.a);
        stopAnimation();

        // Stops the repeating timer so its thread no longer posts work to a destroyed activity.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // Rechecks when forced or when location changed while paused; e.g. off at pause and on at
        // resume leads to requestPermissions and then a scan.
        if (needsRecheck || locationWasEnabled != AppStatusChecker.isLocationEnabled(this)) {
            needsRecheck = false;
            if (AppStatusChecker.isLocationEnabled(this)) {
                requestPermissions();
            } else {
                // With location off, the permission layout is shown instead of scanning.
                scanState = 0;
                updateView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        locationWasEnabled = AppStatusChecker.isLocationEnabled(this);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base class gets the first chance to consume the key; otherwise the screen closes
        // with a bottom-out animation matching startFromBottom. Returning true always consumes
        // back.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    /**
     * 启动蓝牙搜索页面
     */
    public static void start(Activity activity, String personId, String sn, String bleName) {
        Intent intent = new Intent(activity, ESimBleSearchActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("personId", personId);
        intent.putExtra("bleName", bleName);
        AppSettingsNavigator.startFromBottom(activity, intent, 0);
    }

    /**
     * 开始扫描设备
     */
    public final void startScan() {
        // Despite its name, isConnected is true while no device address is recorded, so the
        // scanning layout is redrawn only before a device is found and only when not paused.
        boolean isConnected = TextUtils.isEmpty(deviceAddress);
        if (isConnected && !paused) {
            scanState = 2;
            updateView();
        }

        // Reset on every call; onBtStateChanged restarts discovery only while this stays above
        // zero.
        scanCountdown = 30000;

        // Cancelling the old timer keeps repeated calls from stacking several one-second tasks.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs off the UI thread, so the work is posted to the UI thread.
                runOnUiThread(new r(ESimBleSearchActivity.this));
            }
        }, 0, 1000);
    }

    public int scanCountdown;
    public Timer scanTimer;

    /**
     * 更新视图
     */
    public final void updateView() {
        // Default title for every state; case 3 overrides it and cases 0 and 1 clear it.
        titleText.setText(getResources().getString(R.string.r2));
        // Cases 0, 1, 4 and default return early and skip the final title visibility; only 2 and 3
        // break out to it.
        switch (scanState) {
            case 0:
                titleText.setText("");
                titleText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                return;
            case 2:
                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                scanLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(getResources().getString(R.string.mn));
                hintText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);

                // 开启动画
                stopAnimation();
                spinAnimation = AnimationUtils.loadAnimation(this, R.anim.aj);
                LinearInterpolator linearInterpolator = new LinearInterpolator(); //不停顿
                spinAnimation.setInterpolator(linearInterpolator);
                // A fresh animation is loaded on each pass through case 2.
                if (animImage != null) {
                    animImage.startAnimation(spinAnimation);
                }
                break;
            case 3:
                titleText.setText(getResources().getString(R.string.ml));
                scanLayout.setVisibility(View.GONE);
                connectButton.setVisibility(View.VISIBLE);

                actionText.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                stopAnimation();
                break;
            case 1: // error
                titleText.setText("");
                titleText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
                // Case 4 only marks row 0 and returns, so the layouts keep whatever the previous
                // state showed.
                deviceList.get(0).selected = true;
                adapter.notifyItemChanged(0);
                return;
            default:
                return;
        }
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * 停止动画
     */
    public final void stopAnimation() {
        // Both the animation object and the view's attached animation are cleared, as either may
        // exist without the other.
        if (spinAnimation != null && spinAnimation.hasStarted()) {
            spinAnimation.cancel();
        }
        if (animImage != null && animImage.getAnimation() != null) {
            animImage.clearAnimation();
        }
    }

    //授权相关
    public final void requestPermissions() {
        // Both coarse and fine location are requested, explained to the user by a single dialog
        // item.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionDialogs.PermissionItem[] permissionItems = {new PermissionDialogs.PermissionItem("位置访问权限", "扫描蓝牙需要位置访问权限。")};

        PermissionHelper.request(this, getResources().getString(com.dalbevio.smarthealth.R.string.permission_title), permissionItems, permissions, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int requestCode) {
                // 获取权限
                BleDeviceManager.getInstance().addListeners(ESimBleSearchActivity.this, ESimBleSearchActivity.this, ESimBleSearchActivity.this);
                ScreenUtils.execute(e_2.a);
                startScan();
            }

            @Override
            public void onDenied(String[] permissions, int requestCode) {
                // 权限被拒
                scanState = 0;
                updateView();
            }
        });
    }

    //广播回调
    @Override
    public void onBtStateChanged(String action, int state, String address) {
        // Events for any other address are ignored; while deviceAddress is null, TextUtils.equals
        // passes only for a null address, so almost nothing is handled before a device is found.
        if (!TextUtils.equals(deviceAddress, address)) {
            return;
        }

        Logger.log("TEST_ESIM", "onStateChanged: " + action + ", state=" + state + ", address=" + address);
        // When discovery ends, it is restarted only while the countdown is positive and the screen
        // is still scanning.
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (scanCountdown > 0 && scanState == 2) {
                ScreenUtils.execute(e_2.a);
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            if (state == BluetoothDevice.BOND_BONDED) {
                // A completed bond hands the name and address to ESimSdk for binding.
                ESimSdk.getInstance().bindDevice(bleName, deviceAddress);
            } else if (state == BluetoothDevice.BOND_NONE) {
                // A bond that fell back to none dismisses the loading dialog, clears the row's
                // selection and returns to scanning.
                LoadingDialog.dismiss();
                scanState = 2;
                deviceList.get(0).selected = false;
                adapter.notifyItemChanged(0);
                updateView();
            }
        }
    }

    /**
     * 发现设备
     */
    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        // Spaces are removed from both names so "WATCH 01" matches "WATCH01"; getName() and
        // bleName are dereferenced, so both must be non-null here.
        String deviceName = bluetoothDevice.getName().replace(" ", "");

        if (TextUtils.equals(deviceName, bleName.replace(" ", ""))
                && bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            // The name as broadcast, spaces included, replaces the intent value and is stored with
            // the address in the shared BleDeviceManager.
            bleName = bluetoothDevice.getName();
            BleDeviceManager.getInstance().deviceName = bleName;
            BleDeviceManager.getInstance().deviceAddress = bluetoothDevice.getAddress();
            deviceAddress = bluetoothDevice.getAddress();
            BleDeviceManager.getInstance().selectDevice(deviceAddress);


            // Later matches update the fields but never add a second row.
            if (deviceList.size() == 0) {
                deviceList.add(new DeviceAdapter.DeviceItem(bleName, deviceAddress, false));
            }

            hintText.setVisibility(View.GONE);
            connectedText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void OnBleConnectionChanged(BluetoothDevice bluetoothDevice, int state) {
        Logger.log("TEST_ESIM", "OnBleConnectionChanged: " + bluetoothDevice.getName() + ", state=" + state);
        // The handling in z is posted to the UI thread so it can touch views whichever thread
        // delivers the callback.
        runOnUiThread(new z(this, bluetoothDevice, state));
    }
}
