/*
 * Shows the Bluetooth LE connection state of a watch, identified by the name, serial number and
 * MAC from the launching Intent, and offers reconnect, re-pair and eSIM setup. onCreate registers
 * the activity with BleDeviceManager as state and bond listener, and onDestroy unregisters it. The
 * callbacks onStateChanged and onConnectionStateChanged record a per-MAC state in stateMap and
 * then call refreshUi. refreshUi combines that map with the device info from BleDeviceManager to
 * pick one of four displays. pairDevice removes the current bond and sets reconnecting, so the
 * resulting BOND_NONE event calls reconnect. That either refreshes the display or hands off to
 * ESimBleSearchActivity. initEsim runs the SDK initialization on an io thread and handles the
 * result on the main thread.
 */
package com.dalbevio.smartwear.esim;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.fuyunhealth.guard.R;

import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;
import lib.shared.wear.device.ble.BleDeviceManager;
import core.shared.app.esim.ActionClickListener;
import app.client.main.page.BackClickListener;
import core.shared.app.esim.CancelClickListener;
import core.shared.app.esim.ConfirmDialogListener;
import core.shared.app.esim.ConnectClickListener;
import core.shared.app.esim.DisconnectClickListener;
import core.shared.app.esim.EsimInitTask;
import core.shared.app.esim.FinishClickListener;
import core.shared.app.esim.InitErrorHandler;
import core.shared.app.esim.InitSuccessHandler;
import core.shared.app.esim.PairTimeoutRunnable;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.log.Logger;
import app.core.framework.stack.ActivityStack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ESimBleActivity extends BaseActivity implements BtReceiver.StateListener, BtReceiver.BondStateListener {

    /**
     * Carries the pair timeout posted by pairDevice; onDestroy removes all of its callbacks and
     * messages, so the timeout cannot fire after the activity is destroyed.
     */
    public Handler handler;
    /**
     * Set by pairDevice and cleared by the next BOND_NONE bond event. It decides whether that
     * event restarts the connection or merely marks the MAC as unbonded (3).
     */
    public boolean reconnecting = false;
    public String personId;
    public String serialNumber;
    public String bleName;
    public String bleMac;
    public static final int NO_STATE = 0;
    // Connection state per MAC: -1 unknown, 0 connecting, 1 connected, 2 disconnected, 3 unbonded
    public final Map<String, Integer> stateMap = new HashMap<>();
    public ImageView watchIcon, connectIcon, disconnectIcon;
    public FsTextView statusText;
    public FsTextView actionButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // Registers the activity as both connection-state and bond-state listener; onDestroy
        // removes it from the same listeners collection and unregisters the receiver.
        BleDeviceManager.getInstance().addListener(this, this);
        BleDeviceManager.getInstance().registerReceiver(this, null, this);

        Intent intent = getIntent();
        if (intent != null) {
            personId = intent.getStringExtra("personId");
            serialNumber = intent.getStringExtra("sn");
            bleName = intent.getStringExtra("bleName");
            bleMac = intent.getStringExtra("bleMac");
        }

        BleManager.getInstance().init(getApplication());

        ImageView backView = findViewById(R.id.dc);
        backView.setOnClickListener(new BackClickListener(this));
        // The top margin is 12 added to the bar height in raw pixels, so a 72 px bar gives an 84
        // px margin.
        int navigationBarHeight = ScreenHelper.getInstance().getBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        float margin = 12.0f;
        float i = (margin + navigationBarHeight);
        params.topMargin = (int) i;

        findViewById(R.id.e0).setOnClickListener(new CancelClickListener(this));
        actionButton = findViewById(R.id.dw);
        actionButton.setOnClickListener(new ActionClickListener(this));

        FsTextView esimSnTextView = findViewById(R.id.a01);
        // String.format writes "null" into the text if the Intent carried no name.
        esimSnTextView.setText(String.format(getResources().getString(R.string.b4), bleName));
        FsTextView esimConnSnTextView = findViewById(R.id.a02);
        esimConnSnTextView.setText(String.format(getResources().getString(R.string.b5), serialNumber));

        watchIcon = findViewById(R.id.kw);
        statusText = findViewById(R.id.a03);
        connectIcon = findViewById(R.id.en);
        disconnectIcon = findViewById(R.id.de);
        connectIcon.setOnClickListener(new ConnectClickListener(this));
        disconnectIcon.setOnClickListener(new DisconnectClickListener(this));

        // On first display stateMap is still empty, so the state shown rests only on what
        // BleDeviceManager reports.
        refreshUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BleDeviceManager.getInstance().unregisterReceiver(null, this);
        BleDeviceManager.getInstance().listeners.remove(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        boolean result = super.handleBackPressed(event);
        // When the superclass did not handle the key, the activity finishes with a slide-out exit
        // animation. runOnUiThread runs the lambda at once when already on the main thread, so the
        // transition is set right after finish.
        if (!result) {
            finish();
            runOnUiThread(() -> {
                overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
            });
        }
        return true;
    }

    public final void reconnect() {
        // Needs both the serial number and the name; without either it does nothing.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(bleName)) {
            return;
        }

        // Entry 0 of the result is used as the MAC and entry 1 as a state string. The target name
        // is set even when no info was found.
        String[] deviceInfo = BleDeviceManager.getInstance().getDeviceInfo(this, bleName);
        if (deviceInfo != null) {
            BleDeviceManager.getInstance().targetMac = deviceInfo[0];
            BleDeviceManager.getInstance().updateMac(deviceInfo[0]);
        }
        BleDeviceManager.getInstance().targetName = bleName;

        // A known "connected" or "disconnect" state only refreshes the display. A null result or
        // any other state opens the search screen to find and pair the watch again.
        if (deviceInfo != null && "connected".equals(deviceInfo[1])) {
            refreshUi();
        } else if (deviceInfo != null && "disconnect".equals(deviceInfo[1])) {
            refreshUi();
        } else {
            Logger.log("TEST_ESIM", "未配对，搜索蓝牙重连");
            ESimBleSearchActivity.start(this, personId, serialNumber, bleName);
        }
    }

    public final void pairDevice() {
        reconnecting = true;
        LoadingDialog.show(this);

        // Only the first bonded LE device whose name contains bleName is unbonded, because of the
        // break. If none matches, no bond event arrives and only the runnable posted 10 000 ms
        // later ends the wait.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            if (device.getName().contains(bleName) && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                String mac = device.getAddress();
                Logger.log("TEST_ESIM", "解绑ble：" + mac);
                BleDeviceManager.getInstance().updateMac(mac);
                BleDeviceManager.getInstance().removeBond(this, device);
                break;
            }
        }

        handler.postDelayed(new PairTimeoutRunnable(this), 10 * 1000);
    }

    @SuppressLint("CheckResult")
    public final void initEsim() {
        // The SDK singleton is reset and given the name and MAC before the task is built, because
        // EsimInitTask runs against that same instance.
        LoadingDialog.show(this);
        ESimSdk sdk = ESimSdk.getInstance();
        sdk.reset();
        sdk.bleName = bleName;
        sdk.bleMac = bleMac;
        // just(1) emits a single item, so EsimInitTask runs once on an io thread.
        // InitSuccessHandler or InitErrorHandler then receives the outcome on the main thread.
        Observable.just(1).map(new EsimInitTask(sdk)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InitSuccessHandler(this), new InitErrorHandler(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public static void start(Context context, String personId, String sn, String name, String mac) {
        Intent intent = new Intent(context, ESimBleActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context. Finishing the
        // earlier eSIM screens afterwards keeps back navigation from returning into them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("personId", personId);
        intent.putExtra("sn", sn);
        intent.putExtra("bleName", name);
        intent.putExtra("bleMac", mac);
        AppSettingsNavigator.startActivity(context, intent, 0);
        ActivityStack.finishActivity(ESimStartActivity.class);
        ActivityStack.finishActivity(ESimStartBleActivity.class);
        ActivityStack.finishActivity(ESimBleSearchActivity.class);
    }

    public final void showConfirmDialog() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setMessage(R.string.ep);
        // The negative button uses a shared listener instance, and the positive button gets a
        // FinishClickListener bound to this activity.
        builder.setNegativeButton(R.string.mr, ConfirmDialogListener.instance);
        builder.setPositiveButton(R.string.cf, new FinishClickListener(this));
        builder.create().show();
    }

    public final void refreshUi() {
        // Decision order: "connected" or stored state 1 gives the connected display with the
        // action enabled. Stored state 0 gives connecting, even if the reported string is
        // "disconnect". "disconnect" or state 2 shows the connect icon. Anything else, including a
        // null device info or state 3, falls through to the final display with the disconnect
        // icon.
        String[] deviceInfo = BleDeviceManager.getInstance().getDeviceInfo(this, bleName);
        String mac = BleDeviceManager.getInstance().getMacByName(bleName);
        // Retry the lookup with a space after the "XWS WATCH" prefix
        if (deviceInfo != null && "".equals(deviceInfo[0])) {
            // The spaced name is adopted only when its lookup returns both a non-empty MAC entry
            // and a MAC. bleName itself is then replaced, so later lookups and reconnect use the
            // spaced form.
            if (!bleName.contains("XWS WATCH ")) {
                String temp = bleName.replace("XWS WATCH", "XWS WATCH ");
                String[] deviceInfo2 = BleDeviceManager.getInstance().getDeviceInfo(this, temp);
                String mac2 = BleDeviceManager.getInstance().getMacByName(temp);
                if (deviceInfo2 != null && !"".equals(deviceInfo2[0]) && !TextUtils.isEmpty(mac2)) {
                    bleName = temp;
                    deviceInfo = deviceInfo2;
                    mac = mac2;
                }
            }
        }

        // The state stays -1 when no MAC is known or the MAC is seen for the first time, and a
        // first sighting is stored as -1.
        int state = -1;
        if (!TextUtils.isEmpty(mac)) {
            if (!stateMap.containsKey(mac)) {
                stateMap.put(mac, -1);
            } else {
                state = stateMap.get(mac);
            }
        }
        if (deviceInfo != null) {
            Logger.log("TEST_ESIM", "bleName=" + bleName + ", mac=" + mac + ", state=" + deviceInfo[1] + ", state2=" + state);
            if ("connected".equals(deviceInfo[1]) || state == 1) {
                watchIcon.setImageResource(R.drawable.n5);
                statusText.setText(R.string.md);
                connectIcon.setVisibility(View.GONE);
                disconnectIcon.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
                return;
            } else if (state == 0) {
                watchIcon.setImageResource(R.drawable.n5);
                statusText.setText(R.string.me);
                connectIcon.setVisibility(View.GONE);
                disconnectIcon.setVisibility(View.GONE);
                actionButton.setEnabled(false);
                actionButton.setClickable(false);
                return;
            } else if ("disconnect".equals(deviceInfo[1]) || state == 2) {
                watchIcon.setImageResource(R.drawable.n6);
                statusText.setText(R.string.mf);
                connectIcon.setVisibility(View.VISIBLE);
                disconnectIcon.setVisibility(View.GONE);
                actionButton.setEnabled(false);
                actionButton.setClickable(false);
                return;
            }
        }

        // Fallback display; the action button stays disabled here.
        actionButton.setEnabled(false);
        actionButton.setClickable(false);
        watchIcon.setImageResource(R.drawable.n6);
        statusText.setText(R.string.mg);
        connectIcon.setVisibility(View.GONE);
        disconnectIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged(String action, int state, String mac) {
        // Only bond-state broadcasts matter, and among them only BOND_NONE is acted on; bonding
        // and bonded events are ignored.
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            return;
        }

        Logger.log("TEST_ESIM", "onStateChanged: " + action + ", " + state + ", " + mac);
        if (BluetoothDevice.BOND_NONE == state) {
            // During a re-pair the unbond is expected, so it restarts the connection instead of
            // recording the MAC as unbonded.
            if (reconnecting) {
                Logger.log("TEST_ESIM", "开始重连");
                reconnecting = false;
                LoadingDialog.dismiss();
                reconnect();
            } else {
                stateMap.put(mac, 3);
                LoadingDialog.dismiss();
                refreshUi();
            }
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int newState, String mac) {
        Logger.log("TEST_ESIM", "onConnectionStateChanged: " + state + ", " + newState + ", " + mac);
        // newState values follow the BluetoothProfile constants: 0 disconnected, 1 connecting, 2
        // connected, 3 disconnecting. A drop from connected issues a fresh LE connect request and
        // stores 2. A newState of 1 stores 0, and 2 stores 1. Any other combination returns
        // without refreshing.
        if (state == BluetoothProfile.STATE_CONNECTED && (newState == 0 || newState == 3)) {
            BluetoothDevice device = BleDeviceManager.getInstance().getDevice(mac);
            if (device != null) {
                BleConnectRequest request = new BleConnectRequest(device);
                BleManager.getInstance().connect(request);
            }
            stateMap.put(mac, 2);
            LoadingDialog.dismiss();
        } else if (newState == 1) {
            stateMap.put(mac, 0);
        } else if (newState == 2) {
            stateMap.put(mac, 1);
            LoadingDialog.dismiss();
        } else {
            return;
        }
        refreshUi();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the display is refreshed here; the fields read from the first Intent keep their
        // values.
        super.onNewIntent(intent);
        refreshUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.am;
    }
}
