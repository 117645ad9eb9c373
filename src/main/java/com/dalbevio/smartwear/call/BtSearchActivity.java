/*
 * Searches for one Bluetooth watch, either by the address passed in the launch intent or, when
 * that address is empty, by matching the device name to bleName. A delayed start task and a
 * location-permission grant lead to enabling the adapter, starting discovery and running a
 * one-second repeating timer task. BtReceiver callbacks then fill the device list and move
 * scanState through scanning, pairing, connecting, scanned (retry) and finished. refreshView turns
 * scanState into what is visible; the finished state closes this screen with result 109 and opens
 * the next one. Many fields are public, and the listener and task objects built in onCreate are
 * each handed this activity.
 */
package com.dalbevio.smartwear.call;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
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
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.dalbevio.smartwear.call.widget.DeviceAdapter;
import com.fuyunhealth.guard.R;

import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.common.base.dialog.PermissionDialogs;
import app.client.main.page.BackClickListener;
import lib.core.app.call.DelayedStartTask;
import lib.core.app.call.DeviceItemClickListener;
import lib.core.app.call.LeftActionClickListener;
import lib.core.app.call.RetryClickConsumer;
import lib.core.app.call.RightActionClickListener;
import lib.core.app.call.ScanTimerTask;
import lib.core.app.call.ActionClickListener;
import lib.shared.wear.device.ble.BleDeviceManager;
import lib.core.app.call.bluetooth.BleUtils;
import lib.core.app.util.AppStatusChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class BtSearchActivity extends BaseActivity implements BtReceiver.BondStateListener, BtReceiver.DeviceListener {

    /**
     * Starts in the scanning state. refreshView handles only the five constants below; any other
     * value only resets the title text.
     */
    public int scanState = SCAN_STATE_SCANNING;
    private static final int SCAN_STATE_SCANNED = 0; //未搜索到设备，重试
    private static final int SCAN_STATE_FINISHED = 1; //已连接
    private static final int SCAN_STATE_SCANNING = 2; //扫描中
    private static final int SCAN_STATE_CONNECTING = 3;
    private static final int SCAN_STATE_PAIRING = 4; //连接中

    /**
     * Index into deviceList of the entry marked selected when pairing. refreshView checks it
     * against the list size, so an empty list is tolerated.
     */
    public int currentPosition = 0;

    /**
     * startScan sets this to 30 on every call. DISCOVERY_FINISHED restarts discovery only while it
     * is above zero and the state is still scanning.
     */
    public int countDownScanTime;
    /**
     * Target address from the "addr" extra. When it is empty, onDeviceFound fills it from the
     * first classic device whose name equals bleName. After that, later matches are made by
     * address.
     */
    public String add;
    /**
     * True from onPause until onResume. While it is set, startScan restarts the timer without
     * switching the view to scanning.
     */
    public boolean onPause = false;
    public Animation loadingAnim;

    public String bleName;
    public boolean isNeedRequestPermission = false;
    /**
     * Foreground status captured in onPause. onResume compares it with the current status to
     * decide whether to scan again.
     */
    public boolean isInforeground = false;

    public Timer countDownTimer;


    /**
     * Headset profile proxy set by headsetListener. It is null until the service connects and
     * again after it disconnects, and it is passed as is to connect().
     */
    public BluetoothHeadset headset;
    public String personId;
    public String followRelationType;
    /**
     * Local event codes used only inside onBluetoothEvent. They share numeric values with the scan
     * states but are never stored in scanState.
     */
    private static final int BOND_STATE_CHANGED = 0;
    private static final int CONNECTION_STATE_CHANGED = 1;
    private static final int DISCOVERY_FINISHED = 2;
    private static final int DISCOVERYING = 3;
    public String showRecentContactEntry;

    @Override
    public int getLayoutId() {
        return R.layout.ae;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // A missing extra leaves its field null; later checks use TextUtils, which treats null as
        // empty.
        if (getIntent() != null) {
            add = getIntent().getStringExtra("addr");
            personId = getIntent().getStringExtra("personId");
            followRelationType = getIntent().getStringExtra("followRelationType");
            showRecentContactEntry = getIntent().getStringExtra("isShowRecentContactEntry");
            bleName = getIntent().getStringExtra("bleName");
        }
        deviceList = new ArrayList<>();
        titleText = findViewById(R.id.a88);
        ImageView image = findViewById(R.id.di);
        image.setOnClickListener(new BackClickListener(this));
        float density = ScreenUtils.getDensity();
        // Status bar height minus 12 dp, in pixels. For example, a 72 px status bar at density 3
        // gives 72 − 36 = 36 px added to the back button's top margin.
        int height = (int) (ScreenHelper.getInstance().getStatusBarHeight(BtSearchActivity.this) - 12 * density);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.topMargin += height;
        contentLayout = findViewById(R.id.qq);
        spLoading = findViewById(R.id.n3);
        tvSubTitle = findViewById(R.id.a6a);
        tvHit = findViewById(R.id.a6b);
        tipConnectedText = findViewById(R.id.a6c);
        imgLoading = findViewById(R.id.n4);
        tvDeviceName = findViewById(R.id.a61);
        scanLayout = findViewById(R.id.qp);
        submit = findViewById(R.id.es);
        recyclerView = findViewById(R.id.ws);
        bottomHit = findViewById(R.id.a6i);
        headerLayout = findViewById(R.id.vz);
        tipTextview1 = findViewById(R.id.a6g);
        tipTextview2 = findViewById(R.id.a6h);
        tipTextview1.setClickableSubstring("“XWS WATCHxxxx”", getResources().getColor(R.color.ba), false, null);
        tipTextview2.setClickableSubstring("工具菜单>蓝牙", getResources().getColor(R.color.ba), false, null);
        tipTextview2.setClickableSubstring("已连接的设备", getResources().getColor(R.color.ba), false, null);
        tvDeviceName.setClickableSubstring("“XWS WATCHxxxx”", getResources().getColor(R.color.ba), false, null);
        startLoadingAnim();
        submit.setOnClickListener(new ActionClickListener(this));
        // deviceList exists before the adapter is built from it. Later code changes deviceList and
        // then calls notifyDataSetChanged on this adapter.
        adapter = new DeviceAdapter(this, deviceList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.onItemClickListener = new DeviceItemClickListener(this);
        searchingLayout = findViewById(R.id.qj);
        signalImage = findViewById(R.id.mt);
        deviceImage = findViewById(R.id.ms);
        resultText = findViewById(R.id.a6y);
        lyRetry = (LinearLayout) findViewById(R.id.qi);
        retryBtn = (Button) findViewById(R.id.f6);
        tvLeftAction = findViewById(R.id.a5i);
        tipTextview4 = findViewById(R.id.a5j);
        tipTextview4.setClickableSubstring(getResources().getString(R.string.b7), getResources().getColor(R.color.ba), true, new LeftActionClickListener(this));
        tvLeftAction.setClickableSubstring(getResources().getString(R.string.b7), getResources().getColor(R.color.ba), true, new RightActionClickListener(this));
        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // reach RetryClickConsumer once.
        AppStatusChecker.clicks(retryBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RetryClickConsumer(this));
        // The profile proxy arrives asynchronously in headsetListener, so headset can still be
        // null when the first bond event calls connect.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, headsetListener, BluetoothProfile.HEADSET);
        // A Handler built with no arguments uses the current thread's looper, which is the main
        // thread here, so DelayedStartTask runs on it one second after creation.
        new Handler().postDelayed(new DelayedStartTask(this), 1000);
    }


    public final BluetoothProfile.ServiceListener headsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {

            if (profile == BluetoothProfile.HEADSET) {
                headset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                headset = null;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        BleDeviceManager.getInstance().unregisterListeners(this, this);
        // The labeled block lets the no-adapter case skip the discovery cancel with break instead
        // of return. Because of that, the animation and timer cleanup below still run.
        cancelDiscovery:
        {
            if (!ScreenUtils.isBluetoothEnabled()) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter == null) {
                    break cancelDiscovery;
                }
                defaultAdapter.enable();
            }
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null && defaultAdapter.isDiscovering()) {
                defaultAdapter.cancelDiscovery();
            }
        }
        stopLoadingAnim();
        // Cancelling stops the repeating ScanTimerTask scheduled in startScan; otherwise it keeps
        // firing every second after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.onPause = true;
        isInforeground = AppStatusChecker.isInForeground(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onPause = false;
        // For example, if the app was in the foreground at pause and is in the background now, the
        // statuses differ. The screen then shows the retry state instead of asking for permission.
        if (isNeedRequestPermission || isInforeground != AppStatusChecker.isInForeground(this)) {
            isNeedRequestPermission = false;
            if (AppStatusChecker.isInForeground(this)) {
                scanStarter.requestScan();
            } else {
                scanState = SCAN_STATE_SCANNED;
                refreshView();
            }
        }
    }

    /**
     * When the base class does not consume the event, the screen finishes, reporting 109 only if
     * the search finished. It returns true in every case.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            if (scanState == SCAN_STATE_FINISHED) {
                setResult(109);
            }
            finish();
            // Posting the transition after finish replaces the exit animation; 0 means the
            // incoming screen has none.
            runOnUiThread(() -> BtSearchActivity.this.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    public RelativeLayout headerLayout;
    public LinearLayout contentLayout;
    public ImageView spLoading;

    public FsTextView tvSubTitle;
    public FsTextView tvHit;
    public FsTextView bottomHit;
    public ImageView imgLoading;

    public FsTextView tvDeviceName;
    public LinearLayout scanLayout;
    public Button submit;

    public RecyclerView recyclerView;
    public List<DeviceAdapter.DeviceItem> deviceList;
    public DeviceAdapter adapter;

    public FsTextView tipConnectedText;
    public FsTextView tipTextview1;
    public FsTextView tipTextview2;
    public FsTextView tipTextview4;

    public ImageView signalImage;
    public ImageView deviceImage;
    public LinearLayout searchingLayout;
    public FsTextView resultText;
    public LinearLayout lyRetry;
    public FsTextView tvLeftAction;
    public Button retryBtn;

    public FsTextView titleText;

    /**
     * Starts the search with request code 108. The extra keys must match those read in onCreate,
     * including "isShowRecentContactEntry" for showRecentContactEntry.
     */
    public static void launch(Activity activity, String add, String personId, String followRelationType, String showRecentContactEntry, String bleName) {
        Intent intent = new Intent(activity, BtSearchActivity.class);
        intent.putExtra("addr", add);
        intent.putExtra("personId", personId);
        intent.putExtra("followRelationType", followRelationType);
        intent.putExtra("isShowRecentContactEntry", showRecentContactEntry);
        intent.putExtra("bleName", bleName);
        activity.startActivityForResult(intent, 108);
    }

    /**
     * Loads a fresh animation on every call, so loadingAnim always holds the latest one, which
     * stopLoadingAnim cancels.
     */
    public final void startLoadingAnim() {
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.aj);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnim.setInterpolator(interpolator);
        if (spLoading != null)
            spLoading.startAnimation(loadingAnim);
    }

    /**
     * Both steps are guarded, so a call when nothing is running changes nothing.
     */
    public final void stopLoadingAnim() {
        if (loadingAnim != null && loadingAnim.hasStarted()) {
            loadingAnim.cancel();
        }
        if (spLoading != null && spLoading.getAnimation() != null) {
            spLoading.clearAnimation();
        }
    }


    /**
     * Static, and it takes the activity as an argument. The view switches to scanning only when
     * the device is not yet bonded and the screen is not paused; otherwise only the countdown
     * resets. Any earlier timer is cancelled first, so only one ScanTimerTask runs. It fires at
     * once and then every 1000 ms on the Timer's own background thread, not the main thread.
     */
    public static void startScan(BtSearchActivity activity) {
        int state = BleDeviceManager.getInstance().getBondState(activity.add);
        if (state != BluetoothDevice.BOND_BONDED && !activity.onPause) {
            activity.scanState = SCAN_STATE_SCANNING;
            activity.refreshView();
            activity.countDownScanTime = 30;
        } else {
            activity.countDownScanTime = 30;
        }
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        activity.countDownTimer = new Timer();
        activity.countDownTimer.schedule(new ScanTimerTask(activity), 0, 1000);
    }

    public interface ScanStarter {
        void requestScan();
    }

    /**
     * Asks for coarse and fine location with one explanatory item. A grant registers the
     * receivers, enables the adapter if it is off, starts discovery unless it is already running,
     * and calls startScan. With no adapter, startScan still runs, so the countdown proceeds
     * without discovery. A denial shows the retry state.
     */
    public ScanStarter scanStarter = () -> {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionDialogs.PermissionItem[] items = new PermissionDialogs.PermissionItem[]{
                new PermissionDialogs.PermissionItem("位置访问权限", "扫描蓝牙需要位置访问权限。")
        };
        PermissionHelper.request(this, getResources().getString(com.dalbevio.smarthealth.R.string.permission_title), items, permissions, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int requestCode) {
                // Listeners are registered before discovery starts, so events from this discovery
                // can reach onBluetoothEvent and onDeviceFound.
                BleDeviceManager.getInstance().registerListeners(BtSearchActivity.this, BtSearchActivity.this, BtSearchActivity.this);
                //打开蓝牙并开始扫描
                if (!ScreenUtils.isBluetoothEnabled()) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter == null) {
                        BtSearchActivity.startScan(BtSearchActivity.this);
                        return;
                    }
                    defaultAdapter.enable();
                }
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter != null && !defaultAdapter.isDiscovering()) {
                    defaultAdapter.startDiscovery();
                }
                BtSearchActivity.startScan(BtSearchActivity.this);
            }

            @Override
            public void onDenied(String[] permissions, int requestCode) {
                scanState = SCAN_STATE_SCANNED;
                refreshView();
            }
        });
    };

    /**
     * Touches views, so it must run on the main thread. The default title is set first and each
     * case may replace it. Scanned, pairing and finished return early and skip the final
     * setVisibility: scanned hides the title, while connecting and scanning fall through and show
     * it again.
     */
    public final void refreshView() {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) signalImage.getLayoutParams();
        float density = ScreenUtils.getDensity();
        titleText.setText(getResources().getString(R.string.mi));
        switch (scanState) {
            case SCAN_STATE_CONNECTING:
                titleText.setText(getResources().getString(R.string.ml));
                headerLayout.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.GONE);
                tvHit.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
                bottomHit.setVisibility(View.GONE);
                lyRetry.setVisibility(View.GONE);
                scanLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                stopLoadingAnim();
                break;
            case SCAN_STATE_SCANNING:
                contentLayout.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(getResources().getString(R.string.mn));
                tvHit.setVisibility(View.VISIBLE);
                imgLoading.setVisibility(View.VISIBLE);
                bottomHit.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                // Stopping before starting makes sure the animation restarts from the beginning
                // and that no earlier one is left running.
                stopLoadingAnim();
                startLoadingAnim();
                break;
            case SCAN_STATE_SCANNED:
                titleText.setText("");
                contentLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                // Clears the signal image's top margin by changing its layout params in place.
                layoutParams.topMargin = (int) (0 * density);
                deviceImage.setImageResource(R.drawable.pb);
                resultText.setText(getResources().getString(R.string.o3));
                lyRetry.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.VISIBLE);
                retryBtn.setBackgroundResource(R.drawable.lw);
                retryBtn.setTextColor(getResources().getColor(R.color.ay));
                retryBtn.setText(getResources().getString(R.string.cf));
                titleText.setVisibility(View.GONE);
                return;
            case SCAN_STATE_PAIRING:
                retryBtn.setVisibility(View.VISIBLE);
                retryBtn.setTextColor(getResources().getColor(R.color.bp));
                retryBtn.setBackgroundResource(R.drawable.lv);
                retryBtn.setText(getResources().getString(R.string.ce));
                // Bounds guard: for example, with an empty list and currentPosition 0, no entry is
                // marked.
                if (deviceList.size() > currentPosition) {
                    deviceList.get(currentPosition).selected = true;
                    adapter.notifyDataSetChanged();
                }
                return;
            // Clears the list, returns 109, finishes, then opens the next screen. An empty bleName
            // opens DeviceDetailActivity; any other bleName opens BleMainActivity. The completion
            // is reported last.
            case SCAN_STATE_FINISHED:
                deviceList.clear();
                setResult(109);
                finish();
                if (TextUtils.isEmpty(bleName))
                    DeviceDetailActivity.start(this, add, personId, followRelationType, showRecentContactEntry, bleName);
                else
                    BleMainActivity.launch(this, add, personId, followRelationType, showRecentContactEntry, bleName);
                BleUtils.reportSearchDone(this);
                return;
            default:
                return;
        }
        titleText.setVisibility(View.VISIBLE);
    }


    /**
     * stateName must not be null, because a Java switch on a null String throws
     * NullPointerException. Actions not listed keep stateType at −1 and fall through both switches
     * without effect.
     */
    @Override
    public void onBluetoothEvent(String stateName, int state, String deviceId) {
        int stateType = -1;
        switch (stateName) {
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                stateType = BOND_STATE_CHANGED;
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                stateType = CONNECTION_STATE_CHANGED;
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                stateType = DISCOVERY_FINISHED;
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                stateType = DISCOVERYING;
                break;
        }

        switch (stateType) {
            case BOND_STATE_CHANGED:
                // Bond events count only for the target address, and TextUtils.equals accepts a
                // null on either side. A bonded device that is already connected finishes the
                // search; one that is not yet connected is connected through the headset proxy.
                // Bonding shows the pairing state. Losing the bond goes back to retry and stops
                // the timer, except while connecting.
                if (state == BluetoothDevice.BOND_BONDED && TextUtils.equals(add, deviceId)) {
                    if (BleDeviceManager.getInstance().isConnected(add)) {
                        scanState = SCAN_STATE_FINISHED;
                        refreshView();
                    } else {
                        BleDeviceManager.getInstance().connect(add, headset);
                    }
                } else if (state == BluetoothDevice.BOND_BONDING && TextUtils.equals(add, deviceId)) {
                    scanState = SCAN_STATE_PAIRING;
                    refreshView();
                } else if (state == BluetoothDevice.BOND_NONE && TextUtils.equals(add, deviceId)) {
                    if (scanState != SCAN_STATE_CONNECTING) {
                        scanState = SCAN_STATE_SCANNED;
                        refreshView();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }
                break;
            case CONNECTION_STATE_CHANGED:
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    // The guard keeps a repeated connected event from running refreshView's
                    // finished branch again, which would finish, set the result and open the next
                    // screen a second time.
                    if (scanState != SCAN_STATE_FINISHED) {
                        scanState = SCAN_STATE_FINISHED;
                        refreshView();
                    }
                }
                break;
            case DISCOVERYING:
                break;
            // Discovery stops on its own, so it is restarted here to keep searching until the
            // countdown ends. It stops restarting once the countdown reaches zero or the state
            // leaves scanning. With no adapter, the method returns.
            case DISCOVERY_FINISHED:
                //倒计时未结束时重新开始扫描
                if (countDownScanTime > 0 && scanState == SCAN_STATE_SCANNING) {
                    if (!ScreenUtils.isBluetoothEnabled()) {
                        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (defaultAdapter == null) {
                            return;
                        }
                        defaultAdapter.enable();
                    }
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter != null && !defaultAdapter.isDiscovering()) {
                        defaultAdapter.startDiscovery();
                    }
                }
                break;
        }
    }

    /**
     * There are two matching modes. With no address, a name match on an LE device stores its name
     * and address in the manager as the target and returns without adding a list entry or changing
     * the view. A name match on a classic device adopts its address. Other device types are
     * ignored. With an address set, only that address is accepted.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (TextUtils.isEmpty(add)) {
            if (TextUtils.equals(device.getName(), bleName)) {
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    BleDeviceManager.getInstance().bleName = bleName;
                    BleDeviceManager.getInstance().peerAddress = device.getAddress();
                    BleDeviceManager.getInstance().setTargetAddress(device.getAddress());
                    return;
                } else if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    add = device.getAddress();
                    BleDeviceManager.getInstance().deviceAddress = add;
                    BleDeviceManager.getInstance().setTargetAddress(add);
                    // Only the first match is added, so this method keeps at most one entry in the
                    // list.
                    if (deviceList.size() == 0) {
                        deviceList.add(new DeviceAdapter.DeviceItem(device.getName(), device.getAddress(), false));
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // add is non-empty here, so calling equals on it cannot throw.
            if (!add.equals(device.getAddress())) {
                return;
            } else {
                if (deviceList.size() == 0) {
                    deviceList.add(new DeviceAdapter.DeviceItem(device.getName(), device.getAddress(), false));
                }
            }
        }
        // Runs only after a match: it hides the searching hints and shows the found-device tip
        // before the list is redrawn.
        tvHit.setVisibility(View.GONE);
        tipConnectedText.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        bottomHit.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
