/*
 * Drives the device connection screen. onCreate reads the target device extras and configures
 * BleManager and its scan settings. It then either shows the connected view at once, when a bonded
 * LE device with the expected name exists, or asks for location permissions. Bond and ACL
 * broadcasts reach onBtReceived, which sets connectState and calls updateConnectionView to swap
 * views, start or stop the scan animation and countdown, and arm or cancel the 30-second connect
 * timeout and the 20-second bond timeout on the two Handlers. While searchPending is set, those
 * updates are skipped and an unbond of the launch address hands off to BtSearchActivity.
 */
package com.dalbevio.smartwear.call;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionHelper;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.common.base.dialog.PermissionDialogs;
import g.k.c.c0.p.DialogHelper;
import app.core.wear.ble.BleCallbacks;
import app.core.wear.ble.BleManager;
import g.k.c.p.l.BleScanConfig;
import g.k.c.p.m.BleFlags;
import app.client.main.page.BackClickListener;
import g.k.c.q.BondStateHandler;
import g.k.c.q.BondTimeoutTask;
import g.k.c.q.BleStateListener;
import g.k.c.q.CloseClickListener;
import g.k.c.q.ConnectClickConsumer;
import g.k.c.q.ConnectTimeoutTask;
import g.k.c.q.CountdownTick;
import g.k.c.q.DialogDismissListener;
import g.k.c.q.CancelClickListener;
import g.k.c.q.SettingsClickListener;
import g.k.c.q.PermissionCallback;
import g.k.c.q.RetryClickListener;
import lib.shared.wear.device.ble.BleDeviceManager;
import g.k.c.q.b1.ConnectDialog;
import lib.core.app.util.AppStatusChecker;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class BleMainActivity extends BaseActivity implements BtReceiver.BondStateListener {
    public static final int NO_STATE;
    /**
     * Created in onCreate; carries bondTimeoutRunnable, which is posted 20 s after a bond and
     * removed once state 1 is shown or the activity is destroyed.
     */
    public Handler mainHandler;
    /**
     * Created lazily the first time state 2 is shown and then reused, so cancelTimeout can remove
     * every pending post of this one instance from timeoutHandler.
     */
    public Runnable timeoutRunnable;
    public Handler timeoutHandler;
    public Runnable bondTimeoutRunnable;

    public LinearLayout bottomLayout;

    /**
     * address comes from the "addr" extra and is matched against unbond events while
     * searchPending; deviceAddress is the address whose bond and ACL events drive connectState.
     */
    public String address, personId, followRelationType, showRecentContactEntry, bleName, deviceAddress;

    public FsTextView countdownText, titleText, statusText;
    public ImageView logoImage, closeIcon, statusIcon, scanIcon;
    public RelativeLayout retryLayout;

    public Button actionButton;
    public NestedScrollView contentScrollView;
    /**
     * A new Timer replaces this one on each animated startScanning, because a cancelled Timer
     * cannot schedule again; stopScanning cancels it.
     */
    public Timer countdownTimer;
    /**
     * Reset to 20 whenever an animated scan starts, and shown in countdownText with an "s" suffix.
     */
    public int countdownSeconds = 20;
    public boolean initialized = true;

    /**
     * While true, bond and ACL events for deviceAddress leave the view untouched; an unbond of
     * address switches to BtSearchActivity and clears this flag.
     */
    public boolean searchPending = false;
    /**
     * Selects the branch taken in updateConnectionView; it starts at 2, the branch that arms the
     * connect timeout.
     */
    public int connectState = 2;

    static {
        NO_STATE = 0;
    }

    /**
     * Builds a cancelable dialog with a fixed title, a message from resources and two buttons
     * whose listeners both receive the activity passed in.
     */
    public static void showConnectionDialog(BleMainActivity activity) {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
        builder.title = "设备连接";
        String message = activity.getResources().getString(R.string.d6);
        builder.message(message);
        builder.cancelable = true;

        CancelClickListener listener = new CancelClickListener(activity);
        String cancelText = "暂不设置";
        builder.negativeText = cancelText;
        builder.negativeListener = listener;

        SettingsClickListener listener2 = new SettingsClickListener(activity);
        String settingsText = "前往设置";
        builder.positiveText = settingsText;
        builder.positiveListener = listener2;

        DialogHelper dialog = builder.create();
        dialog.show();
    }

    /**
     * Three checks run in turn on each broadcast. Only the ACL branches reach the final
     * updateConnectionView, because a bond-state action fails the ACL_DISCONNECTED test and
     * returns early.
     */
    @Override
    public void onBtReceived(String action, int state, String remoteAddress) {

        if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            if (remoteAddress.equals(this.address)) {
                // An unbond (BOND_NONE, 10) of the launch address while searchPending hands off to
                // BtSearchActivity with the same five extras. It clears the flag first, so a
                // repeated broadcast cannot launch it twice, and then closes this screen.
                if (state == 10 && this.searchPending) {
                    this.searchPending = false;
                    BtSearchActivity.launch(this, this.address, this.personId, this.followRelationType, this.showRecentContactEntry, this.bleName);
                    finish();
                }
            }
        }

        if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            if (remoteAddress.equals(this.deviceAddress)) {
                // On BOND_BONDED (12), reports the bond through BleCallbacks and posts the
                // 20-second bond timeout on mainHandler. The runnable is created once and reused,
                // so the state-1 branch and onDestroy can remove it.
                if (state == 12) {
                    if (!this.searchPending) {
                        String bondedAddress = this.deviceAddress;
                        new BondStateHandler(this);
                        BleCallbacks.notifyBonded(bondedAddress);
                        if (this.bondTimeoutRunnable == null) {
                            this.bondTimeoutRunnable = new BondTimeoutTask(this);
                        }
                        this.mainHandler.postDelayed(this.bondTimeoutRunnable, 20000L);
                    }
                } else if (state == 11) {
                    if (!this.searchPending) {
                        this.connectState = 4;
                        updateConnectionView();
                    }
                } else if (state == 10 && !this.searchPending) {
                    this.connectState = 0;
                    updateConnectionView();
                }
            }
        }

        // An ACL connection counts only if the adapter reports the device as bonded (12); then
        // state 1 is set and the view is updated below. An unbonded device, another address, or
        // any event while searchPending changes nothing.
        if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
            if (remoteAddress.equals(this.deviceAddress)) {
                BluetoothDevice remoteDevice = BleManager.getInstance().bluetoothAdapter.getRemoteDevice(this.deviceAddress);
                if (remoteDevice != null && remoteDevice.getBondState() == 12) {
                    if (this.searchPending) {
                        return;
                    }
                    this.connectState = 1;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (!action.equals("android.bluetooth.device.action.ACL_DISCONNECTED") || !remoteAddress.equals(this.deviceAddress)) {
            return;
        } else {
            if (this.searchPending) {
                return;
            }
            this.connectState = 0;
        }
        updateConnectionView();
    }

    /**
     * Applies connectState to the views. States 2 and 4 return early and leave the connect timeout
     * running; states 0, 1, 3 and 5 fall through to cancelTimeout; any other value returns with no
     * change.
     */
    public final void updateConnectionView() {
        // The logo's params are edited in place, with the top margin given in dp times density.
        // For example, state 1 at density 3.0 gives 121 × 3 = 363 px, and states 0 and 5 give 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        float density = ScreenUtils.getDensity();
        int state = this.connectState;
        if (state == 2) {
            this.retryLayout.setVisibility(View.GONE);
            stopScanning();
            // State 2 posts the 30-second connect timeout. Entering it again posts the same
            // runnable again, and cancelTimeout removes all of its pending posts at once.
            if (this.timeoutRunnable == null) {
                this.timeoutRunnable = new ConnectTimeoutTask(this);
            }
            this.timeoutHandler.postDelayed(this.timeoutRunnable, 30000L);
            return;
        } else if (state == 3) {
            // State 3 stops scanning and shows a ConnectDialog whose dismiss listener holds both
            // this activity and the dialog.
            stopScanning();
            ConnectDialog connectDialog = new ConnectDialog(this);
            connectDialog.dismissListener = new DialogDismissListener(this, connectDialog);
            connectDialog.show();
        } else if (state == 0) {
            this.contentScrollView.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.statusIcon.setImageResource(R.drawable.pb);
            this.statusText.setText(getResources().getString(R.string.o3));
            this.actionButton.setBackgroundResource(R.drawable.lw);
            this.actionButton.setTextColor(getResources().getColor(R.color.ay));
            this.actionButton.setText(getResources().getString(R.string.cf));
            layoutParams.topMargin = (int) (density * 0.0f);
        } else if (state == 5) {
            this.contentScrollView.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.statusIcon.setImageResource(R.drawable.pb);
            this.statusText.setText(getResources().getString(R.string.o3));
            this.actionButton.setTextColor(getResources().getColor(R.color.bp));
            this.actionButton.setBackgroundResource(R.drawable.lv);
            this.actionButton.setText(getResources().getString(R.string.cf));
            layoutParams.topMargin = (int) (density * 0.0f);
            // State 5 shows the same icon and text as state 0 with other button colours, and
            // restarts the scan animation without the countdown, since animate is false.
            startScanning(false);
        } else if (state == 4) {
            // State 4 hides the content but keeps its layout space (INVISIBLE), and removes the
            // bottom bar from the layout (GONE).
            this.contentScrollView.setVisibility(View.INVISIBLE);
            this.bottomLayout.setVisibility(View.GONE);
            return;
        } else if (state == 1) {
            this.retryLayout.setVisibility(View.GONE);
            this.contentScrollView.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.GONE);
            this.statusIcon.setImageResource(R.drawable.pc);
            this.statusText.setText(getResources().getString(R.string.o4));
            this.actionButton.setBackgroundResource(R.drawable.lw);
            this.actionButton.setTextColor(getResources().getColor(R.color.ay));
            this.actionButton.setText(getResources().getString(R.string.cd));
            layoutParams.topMargin = (int) (density * 121.0f);
            // State 1 also removes the pending bond timeout, so a bond that reaches this view
            // within 20 seconds does not run BondTimeoutTask.
            stopScanning();
            Runnable runnable = this.bondTimeoutRunnable;
            if (runnable != null) {
                this.mainHandler.removeCallbacks(runnable);
            }
        } else {
            return;
        }
        cancelTimeout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If an extra is absent, its field stays null and is passed on as null by later launches.
        if (getIntent() != null) {
            this.address = getIntent().getStringExtra("addr");
            this.personId = getIntent().getStringExtra("personId");
            this.followRelationType = getIntent().getStringExtra("followRelationType");
            this.showRecentContactEntry = getIntent().getStringExtra("isShowRecentContactEntry");
            this.bleName = getIntent().getStringExtra("bleName");
        }
        ((ImageView) findViewById(R.id.di)).setOnClickListener(new BackClickListener(this));
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.gl);
        float density = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        // Places content 12 dp less than the status-bar height from the top. For example, a 72 px
        // status bar at density 3.0 gives 72 − 36 = 36 px, applied to both the header and the
        // scroll view.
        int topMargin = (int) (statusBarHeight - (density * 12.0f));
        ((RelativeLayout.LayoutParams) constraintLayout.getLayoutParams()).topMargin = topMargin;
        this.retryLayout = (RelativeLayout) findViewById(R.id.vm);
        this.scanIcon = (ImageView) findViewById(R.id.mz);
        this.countdownText = (FsTextView) findViewById(R.id.a85);
        this.titleText = (FsTextView) findViewById(R.id.a7_);
        this.logoImage = (ImageView) findViewById(R.id.mt);
        this.statusIcon = (ImageView) findViewById(R.id.ms);
        this.statusText = (FsTextView) findViewById(R.id.a6y);
        this.bottomLayout = (LinearLayout) findViewById(R.id.qi);
        this.actionButton = (Button) findViewById(R.id.f6);
        this.closeIcon = (ImageView) findViewById(com.dalbevio.smarthealth.R.id.iv_close);
        this.contentScrollView = (NestedScrollView) findViewById(R.id.wy);
        this.retryLayout.setOnClickListener(new RetryClickListener(this));
        ((RelativeLayout.LayoutParams) this.contentScrollView.getLayoutParams()).topMargin = topMargin;
        this.closeIcon.setOnClickListener(new CloseClickListener(this));
        // throttleFirst passes only the first click in each one-second window, so rapid taps reach
        // ConnectClickConsumer once per second at most.
        AppStatusChecker.clicks(this.actionButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ConnectClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        // Registers this activity as the BondStateListener; onDestroy makes the matching
        // unregister call.
        BleDeviceManager.getInstance().register(this, null, this);
        // Both Handlers are created on the main thread in onCreate, so their posted runnables run
        // on that thread.
        this.mainHandler = new Handler();
        this.timeoutHandler = new Handler();
        Logger.debug("BleMainActivity", "initBle");
        BleManager.getInstance().init(getApplication());
        BleManager bleManager = BleManager.getInstance();
        BleFlags.logEnabled = true;
        bleManager.reConnectCount = 1;
        bleManager.reConnectInterval = 5000L;
        bleManager.connectOverTime = 200000L;
        bleManager.operateTimeout = 5000;
        BleScanConfig scanConfig = new BleScanConfig();
        scanConfig.filterServiceUuids = null;
        scanConfig.filterNames = null;
        scanConfig.filterAddress = null;
        scanConfig.autoConnect = true;
        scanConfig.fuzzy = false;
        scanConfig.scanTimeout = 20000L;
        BleManager.getInstance().config = scanConfig;
        // Static listener slot; onDestroy sets it back to null so the static field no longer
        // references the destroyed activity.
        BleCallbacks.stateListener = new BleStateListener(this);
        String name = this.bleName;
        BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
        // Look for an already bonded LE device with the expected name
        boolean bondedFound = false;
        try {
            for (BluetoothDevice bluetoothDevice : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                // A bonded device matches only if it has a non-empty name, is LE-only (getType()
                // == 2, DEVICE_TYPE_LE), passes isTargetDevice, and has a name exactly equal to
                // bleName. A null bleName therefore never matches.
                if ((bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) && bluetoothDevice.getType() == 2 && bleDeviceManager.isTargetDevice(bluetoothDevice) && TextUtils.equals(name, bluetoothDevice.getName())) {
                    bondedFound = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // A match goes straight to the state-1 view and skips the location-permission request.
        if (bondedFound) {
            this.connectState = 1;
            updateConnectionView();
            return;
        }

        // Coarse and fine location are requested together, explained by a single dialog item, and
        // PermissionCallback receives the outcome.
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        PermissionCallback callback = new PermissionCallback(this);

        PermissionDialogs.PermissionItem[] permissionExplains = new PermissionDialogs.PermissionItem[1];
        permissionExplains[0] = new PermissionDialogs.PermissionItem("蓝牙访问权限", "获取设备蓝牙状态需要访问权限。");
        PermissionHelper.requestPermissions(this, getResources().getString(com.dalbevio.smarthealth.R.string.permission_title), permissionExplains, permissions, callback);
    }

    @Override
    public void onDestroy() {
        // Releases what this screen set up: the static state listener, the manager registration,
        // the bond timeout on mainHandler, the connect timeout on timeoutHandler, and the
        // countdown Timer with its animation.
        super.onDestroy();
        BleCallbacks.stateListener = null;
        BleDeviceManager.getInstance().unregister(null, this);
        Runnable runnable = this.bondTimeoutRunnable;
        if (runnable != null) {
            this.mainHandler.removeCallbacks(runnable);
        }
        cancelTimeout();
        stopScanning();
    }

    /**
     * Removes all pending posts of the connect timeout; it does nothing before the runnable is
     * first created.
     */
    public final void cancelTimeout() {
        Runnable runnable = this.timeoutRunnable;
        if (runnable != null) {
            this.timeoutHandler.removeCallbacks(runnable);
        }
    }

    /**
     * These extra keys must match the ones onCreate reads; the screen is started for result with
     * request code 0.
     */
    public static void launch(Activity activity, String address, String personId, String followRelationType, String showRecentContactEntry, String bleName) {
        Intent intent = new Intent(activity, BleMainActivity.class);
        intent.putExtra("addr", address);
        intent.putExtra("personId", personId);
        intent.putExtra("followRelationType", followRelationType);
        intent.putExtra("isShowRecentContactEntry", showRecentContactEntry);
        intent.putExtra("bleName", bleName);
        AppSettingsNavigator.startForResult(activity, intent, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac;
    }

    /**
     * Can be called repeatedly, since cancelling a cancelled Timer has no effect and the animation
     * is stopped only while running. scanIcon's background must be an AnimationDrawable, or the
     * cast throws.
     */
    public final void stopScanning() {
        Timer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        ImageView imageView = this.scanIcon;
        if (imageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * Shows the retry layout and starts the scan animation, stopping it first if it is running.
     * With animate true, it also resets the countdown to 20 and ticks every 1000 ms, the first
     * tick immediately.
     */
    public final void startScanning(boolean animate) {
        this.retryLayout.setVisibility(View.VISIBLE);
        ImageView imageView = this.scanIcon;
        if (imageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
            // When animate is true, this placeholder is replaced right away by the "20s" countdown
            // text.
            this.countdownText.setText("...");
        }
        if (animate) {
            this.countdownSeconds = 20;
            this.countdownText.setText(String.valueOf(this.countdownSeconds) + "s");
            // Any earlier timer is cancelled first, so two timers never drive the same countdown.
            Timer timer = this.countdownTimer;
            if (timer != null) {
                timer.cancel();
            }
            this.countdownTimer = new Timer();
            this.countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BleMainActivity bleMainActivity = BleMainActivity.this;
                    // TimerTask runs on the Timer's own thread, so each CountdownTick is posted to
                    // the UI thread, where views may be changed.
                    bleMainActivity.runOnUiThread(new CountdownTick(BleMainActivity.this, animate));
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Returns true in every case, so the back key is always consumed here. If the base class did
     * not handle it, the screen finishes with no enter animation and the bottom-out exit
     * animation.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        if (!super.handleBackPressed(keyEvent)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }
}
