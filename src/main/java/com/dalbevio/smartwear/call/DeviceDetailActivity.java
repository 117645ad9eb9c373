/*
 * Shows one Bluetooth device's connection state and redraws the screen from the `connectionState`
 * field through `updateUi`. `onCreate` reads the device address, ids and optional Bluetooth name
 * from the launching intent, binds the views and wires click handlers. It then registers for
 * Bluetooth events with `BleDeviceManager`. Those events reach `onBluetoothEvent`, which either
 * changes the state and redraws, or finishes the screen. Whether a Bluetooth name was passed picks
 * the mode: without it, headset and bond events for the address drive the state; with it, the
 * watch function data is fetched and ACL and bond events matched on `targetBluetoothName` drive
 * the state. `onResume` posts a refresh task, and `onDestroy` unregisters, cancels that task and
 * stops animations.
 */
package com.dalbevio.smartwear.call;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.call.api.WatchFunctionApi;
import com.dalbevio.smartwear.call.api.WatchStateApi;
import com.dalbevio.smartwear.call.model.DeviceModel;
import com.dalbevio.smartwear.call.model.WatchModel;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.wear.ble.BleCallbacks;
import app.shared.watch.call.ConnectButtonClickListener;
import app.shared.watch.call.DeviceItemClickConsumer;
import app.shared.watch.call.DeviceStateRefreshTask;
import app.shared.watch.call.DisconnectButtonClickListener;
import app.shared.watch.call.FilterImageClickConsumer;
import app.shared.watch.call.HintLinkClickListener;
import app.shared.watch.call.PrimaryEntryClickConsumer;
import app.shared.watch.call.SecondaryEntryClickConsumer;
import lib.shared.wear.device.ble.BleDeviceManager;
import app.shared.watch.call.dialog.DialogActionListener;
import app.shared.watch.call.dialog.DialogCloseListener;
import app.shared.watch.call.dialog.TipDialog;
import app.shared.watch.call.presenter.BtWarningConsumer;
import app.shared.watch.call.presenter.BtWarningErrorConsumer;
import app.shared.watch.call.presenter.DeviceDetailModel;
import app.shared.watch.call.presenter.DeviceDetailPresenter;
import app.shared.watch.call.presenter.DeviceDetailView;
import app.shared.watch.call.presenter.FunctionDataConsumer;
import app.shared.watch.call.presenter.FunctionDataErrorConsumer;
import shared.core.app.config.AppConfig;
import app.shared.watch.net.RequestConfig;
import lib.core.app.util.AppStatusChecker;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Receives Bluetooth events as a `BtReceiver.BondStateListener` and acts as the `DeviceDetailView`
 * handed to its presenter. Many fields are public so the listener and consumer objects built with
 * `this` can read and change them.
 */
public class DeviceDetailActivity extends BaseActivity implements BtReceiver.BondStateListener, DeviceDetailView {

    /**
     * 未连接状态
     */
    public final static int STATE_IDLE = 0;
    /**
     * 已连接
     */
    private final static int STATE_CONNECTED = 1;
    /**
     * 正在连接
     */
    private final static int STATE_CONNECTING = 2;
    /**
     * 连接按钮
     */
    public FsTextView mIvConnect;
    /**
     * 断开按钮
     */
    public FsTextView mIvDisconnect;
    /**
     * 过滤图片
     */
    public ImageFilterView mIvFilter;
    /**
     * 蓝牙状态
     **/
    public int connectionState = 0;
    /**
     * 是否需要打开引导页，只打开一次
     */
    public boolean pendingGuide = false;
    /**
     * View fields below are bound by id in `onCreate`, so none may be used before it has run.
     */
    public RelativeLayout mRlRootLayout;
    public ImageView mIvProgressAnim;
    public FsTextView mTvTitle;
    public FsTextView mTvDeviceName;
    public ImageView mIvDeviceImg;
    public FsTextView mTvStatus;
    public ImageView mIvStatus;
    public CardView mCvTip;
    public CardView mRlbottom;
    public RelativeLayout mRlDevice;
    public View mViewTipLine;
    public RelativeLayout mRlbtn;
    /**
     * Only cancelled here, in `stopAnimations`; a null timer is skipped there.
     */
    public Timer timer;
    public FsTextView mTvAsterisk;
    public FsTextView mTvDeviceHint;
    public FsTextView mTvHoAnd;
    public int maxRetries = 15;
    /**
     * While true, a bond removal on `mac` in name mode opens the search screen, and a bond removal
     * on `targetBluetoothName` is ignored.
     */
    public boolean searchFlow = false;
    /**
     * Read from the "addr" extra and compared with each event's address as the first match in
     * `onBluetoothEvent`.
     */
    public String mac;
    public Handler handler;
    public DeviceDetailPresenter presenter;
    /**
     * Created once in `onResume` and reused on later resumes; `onDestroy` removes any pending post
     * of it.
     */
    public Runnable refreshTask;
    public String personId;
    public String followRelationType;
    /**
     * Holds the headset proxy only while the system service is connected; it is null before
     * `getProfileProxy` answers and after the service disconnects.
     */
    public BluetoothHeadset bluetoothHeadset;
    /**
     * Kept as a String: only the exact text "true" shows the tip card, so null or "false" hides
     * it.
     */
    public String showRecentContactEntry;
    public boolean initialized = false;
    /**
     * Second address compared in `onBluetoothEvent`, checked only when the event does not match
     * `mac`.
     */
    public String targetBluetoothName;
    /**
     * From the "bleName" extra; whether it is empty chooses between the two modes handled in
     * `onCreate`, `updateUi` and `onBluetoothEvent`.
     */
    public String deviceName;

    /**
     * Requested for the `HEADSET` profile in `onCreate`; callbacks for other profiles are ignored.
     */
    public final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                bluetoothHeadset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                bluetoothHeadset = null;
            }
        }
    };

    /**
     * 更新UI
     */
    public final void updateUi() {

        // The passed name wins. Otherwise the name comes from the device that `BleDeviceManager`
        // finds for `mac`, and if none is found the name text is left as it was.
        if (TextUtils.isEmpty(deviceName)) {
            BluetoothDevice device = BleDeviceManager.getInstance().getDevice(mac);
            if (device != null) {
                mTvDeviceName.setText(device.getName());
            }
        } else {
            mTvDeviceName.setText(deviceName);
        }

        // The status image must carry an `AnimationDrawable` or this cast throws. The connecting
        // branch starts it and the other two stop it if running.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvStatus.getDrawable();
        mCvTip.setVisibility("true".equals(showRecentContactEntry) ? View.VISIBLE : View.GONE);
        // Idle shows an enabled connect button and the bottom card, and hides the disconnect
        // button and status animation. A state value other than 0, 1 or 2 changes only the name
        // and tip card.
        if (connectionState == STATE_IDLE) {
            mIvDeviceImg.setImageResource(R.drawable.n6);
            mTvStatus.setText(getResources().getString(R.string.bm));
            mIvConnect.setVisibility(View.VISIBLE);
            mIvConnect.setEnabled(true);
            mIvConnect.setTextColor(getResources().getColor(com.dalbevio.smarthealth.R.color.white));
            mIvDisconnect.setVisibility(View.GONE);
            mIvStatus.setVisibility(View.INVISIBLE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // The flag is cleared before the guide opens, so later idle redraws do not open it
            // again.
            if (pendingGuide) {
                pendingGuide = false;
                WebViewActivity.start(DeviceDetailActivity.this, AppConfig.getInstance().getWebBaseUrl() + "/#/guide/item?index=" + 26);
            }
            mRlbottom.setVisibility(View.VISIBLE);
        } else if (connectionState == STATE_CONNECTED) {
            // Cleared when connected, so a guide asked for earlier does not open after a later
            // disconnect.
            pendingGuide = false;
            mIvDeviceImg.setImageResource(R.drawable.n5);
            mTvStatus.setText(getResources().getString(R.string.bn));
            mIvConnect.setVisibility(View.GONE);
            mIvConnect.setEnabled(true);
            mIvConnect.setTextColor(getResources().getColor(com.dalbevio.smarthealth.R.color.white));
            mIvDisconnect.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.INVISIBLE);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            mRlbottom.setVisibility(View.GONE);
            // Also cancels the timer and the progress animation, which the other branches leave
            // running.
            stopAnimations();
        } else if (connectionState == STATE_CONNECTING) {
            // Connecting disables and hides the connect button, shows the disconnect button, and
            // runs the status animation until a later redraw leaves this state.
            mIvDeviceImg.setImageResource(R.drawable.n5);
            mTvStatus.setText(getResources().getString(R.string.bo));
            mIvConnect.setVisibility(View.GONE);
            mIvConnect.setEnabled(false);
            mIvConnect.setTextColor(getResources().getColor(com.dalbevio.smarthealth.R.color.white));
            mIvConnect.setVisibility(View.GONE);
            mIvDisconnect.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            animationDrawable.start();
            mRlbottom.setVisibility(View.GONE);
        }

    }

    /**
     * Events for `mac` are checked first, then events for `targetBluetoothName`, and all others
     * are ignored. Branches that break reach the single `updateUi` at the end; branches that
     * return skip the redraw.
     */
    @Override
    public void onBluetoothEvent(String action, int code, String address) {
        if (TextUtils.equals(address, this.mac)) {
            switch (action) {
                // The literal is the action string of `BluetoothDevice.ACTION_BOND_STATE_CHANGED`.
                // Only a bond removal acts here, and any other bond code returns without a redraw.
                case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                    if (code == BluetoothDevice.BOND_NONE) {
                        // 有蓝牙名时，只在搜索流程中才跳转到搜索页面
                        if (!TextUtils.isEmpty(deviceName)) {
                            if (!searchFlow) {
                                return;
                            }
                            searchFlow = false;
                            BtSearchActivity.launch(this, mac, personId, followRelationType, showRecentContactEntry, deviceName);
                        }
                        finish();
                    }
                    return;

                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:

                    // In name mode, headset connection changes are ignored; the state there comes
                    // from the `targetBluetoothName` branch.
                    if (!TextUtils.isEmpty(deviceName)) {
                        return;
                    }
                    // Codes with no case, such as disconnecting, keep the current state but still
                    // fall through to a redraw.
                    switch (code) {
                        case BluetoothProfile.STATE_CONNECTING:
                            connectionState = STATE_CONNECTING;
                            break;

                        case BluetoothProfile.STATE_CONNECTED:
                            connectionState = STATE_CONNECTED;
                            break;

                        case BluetoothProfile.STATE_DISCONNECTED:
                            connectionState = STATE_IDLE;
                            break;
                    }
                    break;

                default:
                    return;
            }
        } else if (TextUtils.equals(address, this.targetBluetoothName)) {
            switch (action) {
                // ACL link events set the state directly: connected on link up, idle on link down.
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    connectionState = STATE_CONNECTED;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    connectionState = STATE_IDLE;
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    switch (code) {
                        // After notifying `BleCallbacks`, the screen is marked connected only if
                        // the manager reports a live connection; otherwise it returns without a
                        // redraw.
                        case BluetoothDevice.BOND_BONDED:
                            BleCallbacks.onDeviceBonded(address);
                            if (BleDeviceManager.getInstance().isConnected(targetBluetoothName)) {
                                connectionState = STATE_CONNECTED;
                            } else {
                                return;
                            }
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            connectionState = STATE_CONNECTING;
                            break;
                        // Outside the search flow, a bond removal redraws as idle before
                        // finishing. During the search flow it is ignored, so the search handles
                        // it.
                        case BluetoothDevice.BOND_NONE:
                            if (searchFlow) {
                                return;
                            }
                            connectionState = STATE_IDLE;
                            updateUi();
                            finish();
                            return;
                        default:
                            return;
                    }
                    break;
                default:
                    return;
            }
        } else {
            return;
        }
        updateUi();
    }

    /**
     * The extras are read before the presenter and views are set up, and the Bluetooth listener is
     * registered last, so events arrive only after every view is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave the fields null, which the later empty checks on `deviceName` treat
        // as no name.
        if (getIntent() != null) {
            mac = getIntent().getStringExtra("addr");
            personId = getIntent().getStringExtra("personId");
            followRelationType = getIntent().getStringExtra("followRelationType");
            showRecentContactEntry = getIntent().getStringExtra("isShowRecentContactEntry");
            deviceName = getIntent().getStringExtra("bleName");
        }
        presenter = new DeviceDetailPresenter(this, this);
        handler = new Handler();

        ImageView mIvBack = findViewById(R.id.di);
        // Finishes with no enter animation and a slide-out exit.
        mIvBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
        });

        ConstraintLayout mClTopRoot = (ConstraintLayout) findViewById(R.id.gl);
        // 定义一个矫正系数
        float f = ScreenUtils.getDensity();
        // 获取到状态栏高度
        int statusHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mClTopRoot.getLayoutParams();
        // Example: status bar 72 px at density 3 gives 72 − 3 × 12 = 36 px of top margin.
        lp.topMargin = (int) (statusHeight - f * 12);
        mRlRootLayout = findViewById(R.id.vm);
        mIvProgressAnim = findViewById(R.id.mz);
        mTvTitle = findViewById(R.id.a85);
        mTvDeviceName = findViewById(R.id.a7_);
        mIvDeviceImg = findViewById(R.id.lv);
        mTvStatus = findViewById(R.id.a50);
        mIvStatus = findViewById(R.id.m1);
        mRlbottom = findViewById(R.id.j2);
        mIvConnect = findViewById(R.id.en);
        mIvDisconnect = findViewById(R.id.fa);
        mRlDevice = findViewById(R.id.ob);
        mCvTip = findViewById(R.id.gv);
        FrameLayout mCvInnerTip = findViewById(R.id.no);
        mViewTipLine = findViewById(R.id.pr);
        mRlbtn = findViewById(R.id.vj);
        mTvAsterisk = findViewById(R.id.a5t);
        mTvDeviceHint = findViewById(R.id.a5y);
        mTvHoAnd = findViewById(R.id.a5z);
        mIvFilter = findViewById(R.id.nb);

        FsTextView mTvClick = findViewById(R.id.a6m);
        mTvClick.setClickableSubstring("不开启无法正常使用", getResources().getColor(R.color.bn), false, null);
        mTvAsterisk.setClickableSubstring("*", getResources().getColor(R.color.ba), false, null);
        mTvDeviceHint.setClickableSubstring("\u201cXWS WATCHxxxx\u201d", getResources().getColor(R.color.ba), false, null);
        mTvHoAnd.setClickableSubstring(getResources().getString(R.string.b7), getResources().getColor(R.color.ba), true, new HintLinkClickListener(this));
        // 有蓝牙名时请求手表功能数据
        if (TextUtils.isEmpty(this.deviceName)) {
            mCvInnerTip.setVisibility(View.GONE);
        } else {
            DeviceDetailPresenter presenter = this.presenter;
            String personId = this.personId;
            DeviceDetailModel model = presenter.model;
            Context context = presenter.context;
            // Throws if the presenter has no model, before any request is built.
            Objects.requireNonNull(model);
            Request.Builder builder = new Request.Builder();
            builder.setApi(WatchFunctionApi.class);
            builder.param("personId", personId);
            Request request = builder.build();
            // The request targets `WatchFunctionApi` with `personId`. Its response data goes to
            // `FunctionDataConsumer` with the presenter, and errors go to
            // `FunctionDataErrorConsumer`.
            Observable<HttpResponse<WatchModel>> observable = AppSettingsNavigator.toObservable(request);
            int requestType = RequestConfig.type;
            ((Observable<HttpResponse<WatchModel>>) g.c.a.a.a.I(context, request, observable)).map(HttpResponse::getData)
                    .subscribe(new FunctionDataConsumer(presenter), FunctionDataErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        // 避免穿透
        mRlRootLayout.setOnClickListener(view -> {
        });
        // `throttleFirst` passes the first click and drops the rest in each one-second window.
        // Example: taps at 0 s, 0.4 s and 1.2 s pass only the 0 s and 1.2 s taps.
        AppStatusChecker.clicks(findViewById(R.id.dy)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new PrimaryEntryClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

        AppStatusChecker.clicks(mRlDevice).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new DeviceItemClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        AppStatusChecker.clicks(findViewById(R.id.vr)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SecondaryEntryClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        // 连接按钮
        mIvConnect.setOnClickListener(new ConnectButtonClickListener(this));
        // 断开按钮
        mIvDisconnect.setOnClickListener(new DisconnectButtonClickListener(this));
        // 获取耳机协议代理
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, profileListener, BluetoothProfile.HEADSET);
        // The dialog's close and action buttons each get a listener holding the dialog, and a
        // touch outside cancels it.
        final TipDialog dialog = new TipDialog(this, com.dalbevio.smarthealth.R.style.common_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ca, null);
        view.findViewById(com.dalbevio.smarthealth.R.id.iv_close).setOnClickListener(new DialogCloseListener(dialog));
        view.findViewById(R.id.a7x).setOnClickListener(new DialogActionListener(dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The filter image uses a two-second window, so taps less than two seconds after a passed
        // tap are dropped.
        AppStatusChecker.clicks(mIvFilter).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new FilterImageClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        // 接收蓝牙状态变化
        BleDeviceManager.getInstance().register(this, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built once so the same instance can be removed in `onDestroy`; each resume posts it
        // again after 200 ms.
        if (refreshTask == null) {
            refreshTask = new DeviceStateRefreshTask(this);
        }
        handler.postDelayed(refreshTask, 200);
    }


    /**
     * Back key handling.
     *
     * @param event Key event.
     * @return Always true.
     */
    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // If the base class handled the key, nothing more is done; otherwise the screen finishes
        // with the slide-out transition. Returning true consumes the key either way.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    /**
     * Does nothing when false. When true, it sends a `WatchStateApi` request with `personId` and
     * `sourceCmd` "btWarning", and passes the response data to `BtWarningConsumer` and errors to
     * `BtWarningErrorConsumer`.
     */
    public void sendBtWarning(boolean showWarning) {
        if (showWarning) {
            DeviceDetailPresenter presenter = this.presenter;
            String personId = this.personId;
            DeviceDetailModel model = presenter.model;
            Context context = presenter.context;
            Objects.requireNonNull(model);
            Request.Builder builder = new Request.Builder();
            builder.setApi(WatchStateApi.class);
            builder.param("personId", personId);
            builder.param("sourceCmd", "btWarning");
            Request request = builder.build();
            Observable<HttpResponse<DeviceModel>> observable = AppSettingsNavigator.toObservable(request);
            int requestType = RequestConfig.type;
            ((Observable<HttpResponse<DeviceModel>>) g.c.a.a.a.I(context, request, observable)).map(HttpResponse::getData)
                    .subscribe(new BtWarningConsumer(presenter), BtWarningErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    /**
     * 打开当前页面
     *
     * @param context             上下文
     * @param addr                蓝牙地址
     * @param personId            personId
     * @param followRelationType  followRelationType
     * @param isShowRecentContact 是否展示最近联系人入口
     * @param bleName             蓝牙名
     */
    public static void start(Activity context, String addr, String personId, String followRelationType,
                             String isShowRecentContact, String bleName) {
        // The extra keys must match those read in `onCreate`; the screen is started for a result
        // with request code 0.
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("addr", addr);
        intent.putExtra("followRelationType", followRelationType);
        intent.putExtra("personId", personId);
        intent.putExtra("isShowRecentContactEntry", isShowRecentContact);
        intent.putExtra("bleName", bleName);
        AppSettingsNavigator.startActivityForResult(context, intent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no Bluetooth event can redraw views after destruction, then drops
        // any pending refresh post.
        BleDeviceManager.getInstance().unregister(null, this);
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        stopAnimations();
    }

    @Override
    public int getLayoutId() {
        return R.layout.aj;
    }

    /**
     * 停止计时器和进度动画
     */
    public final void stopAnimations() {
        // The timer is not nulled, so repeat calls cancel it again, which `Timer.cancel` allows.
        if (timer != null) {
            timer.cancel();
        }
        if (mIvProgressAnim != null) {
            // The progress view's background must be an `AnimationDrawable` for this cast; a null
            // background is skipped.
            AnimationDrawable anim = (AnimationDrawable) mIvProgressAnim.getBackground();
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }
    }
}
