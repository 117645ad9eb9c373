/*
 * Runs the watch monitoring home screen: it binds the views, loads the user and the current device
 * from the shared DeviceSession, and keeps the device panel in step with Bluetooth bonding and
 * connection events for that watch. Bluetooth callbacks write a numeric code per address into
 * connectionStates, and updateConnectionViews combines that code with the stored Bluetooth info to
 * pick one of four panel layouts. Reconnecting sets reconnecting, calls bindBluetoothDevice and
 * posts a delayed task on handler; a later bond-removed event while the flag is set leads to
 * navigateToDevice. Listener objects built with this fragment handle taps and request results and
 * call back into its public methods. The fragment registers with BleDeviceManager in onCreate and
 * deregisters in onDestroy.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.api.ShowcaseApi;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.call.BtMainActivity;
import com.dalbevio.smartwear.call.BtSearchActivity;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import com.dalbevio.smartwear.call.util.BtReceiver;
import com.dalbevio.smartwear.monitor.model.Person;
import com.dalbevio.smartwear.monitor.widget.MonitorAppRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.base.RequestExecutor;
import app.core.framework.dialog.CustomDialog;
import app.core.base.dialog.LoadingUtils;
import app.core.base.dialog.SpanDialog;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.core.wear.ble.BleCallbacks;
import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;
import lib.shared.wear.device.ble.BleDeviceManager;
import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.UserRequestCallback;
import app.core.wear.monitor.UserRequestErrorCallback;
import app.core.wear.monitor.dialog.DeviceSelectDialog;
import app.core.wear.monitor.listener.AppIndexErrorCallback;
import app.core.wear.monitor.listener.AppIndexSuccessCallback;
import app.core.wear.monitor.listener.OnAlertDismiss;
import app.core.wear.monitor.listener.OnAppItemClick;
import app.core.wear.monitor.listener.OnCloseClick;
import app.core.wear.monitor.listener.OnConfirmUnbind;
import app.core.wear.monitor.listener.OnConnectedIconClick;
import app.core.wear.monitor.listener.OnDeviceClick;
import app.core.wear.monitor.listener.OnDeviceLayoutClick;
import app.core.wear.monitor.listener.OnDeviceSelected;
import app.core.wear.monitor.listener.OnDialogCancel;
import app.core.wear.monitor.listener.OnDialogOk;
import app.core.wear.monitor.listener.OnHelpClick;
import app.core.wear.monitor.listener.OnLearnMoreClick;
import app.core.wear.monitor.listener.OnLinkClick;
import app.core.wear.monitor.listener.OnRefreshClick;
import app.core.wear.monitor.listener.OnRefreshIconClick;
import app.core.wear.monitor.listener.OnShowDialogConfirm;
import app.core.wear.monitor.listener.OnTextLinkClick;
import app.core.wear.monitor.listener.OnUnbindClick;
import app.core.wear.monitor.listener.ReconnectRunnable;
import app.core.wear.monitor.listener.UserLoadedCallback;
import app.core.feature.request.AlarmRequestCallback;

import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面：手表检测主页
 * 功能：连接表具、展示智能业务
 */
public class MonitorFragment extends BaseFragment implements BtReceiver.ConnectionStateListener, BtReceiver.BondStateListener {
    /**
     * 按mac地址记录的连接状态，-1为初始值
     */
    public final Map<String, Integer> connectionStates = new HashMap<>();
    /**
     * Bound devices read by ensureDeviceBound and showDeviceSelector; when it is null or empty,
     * both fall back to loadAppIndex instead of showing a dialog. onHiddenChanged resets it to
     * null on hide.
     */
    public List<GetUserDeviceEntity.ContentDTO> deviceList;
    /**
     * Created in onCreate; it holds the delayed ReconnectRunnable posted by reconnectDevice, and
     * all of its pending work is removed when the fragment is hidden.
     */
    public Handler handler;
    /**
     * Label in the empty-device area; its text is set to the default string at setup and in
     * loadAppIndex, to the unbound message in ensureDeviceBound, and to a person's nickname in
     * showPersonName.
     */
    public FsTextView statusText;
    /**
     * 当前是否在重连状态
     */
    public boolean reconnecting = false;
    /**
     * When null, loadAppIndex sends the index request; otherwise it shows the unbind dialog, and
     * when non-empty that dialog also gets two extra text spans.
     */
    public String bindingInfo = null;
    public String lastMac = null;
    /**
     * 弹窗链接的展示文案
     */
    public String linkText = "";
    /**
     * 控制关闭按钮的显示/隐藏，默认隐藏
     */
    public boolean closeIconHidden = true;
    /**
     * The host cast in onCreate, which throws ClassCastException if the host is not a
     * BaseActivity; used as the context for loading, dialogs, the Bluetooth manager and screen
     * launches.
     */
    public BaseActivity activity;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Weak, so the view can be collected while the fragment is detached; onCreateView reuses it
     * only if it is still reachable.
     */
    public WeakReference<View> cachedView;
    public RelativeLayout rootLayout;
    /**
     * Its tag is 1 after setup and after loadAppIndex, and 0 when ensureDeviceBound finds bound
     * devices but no current one.
     */
    public RelativeLayout deviceLayout;
    /**
     * Hidden when there is no current device or when isSupport is 1; shown for any other isSupport
     * value.
     */
    public RelativeLayout supportLayout;
    public FsTextView titleText;
    public FsTextView subtitleText;
    /**
     * Shown together with statusHintText only in the fallback layout of updateConnectionViews.
     */
    public ImageView refreshIcon;
    public FsTextView statusHintText;
    public FsTextView connectedText;
    public ImageView connectedIcon;
    public FsTextView disconnectedText;
    public FsTextView reconnectText;
    public FsTextView unbindText;
    public FsTextView hintTextFirst;
    public FsTextView hintTextSecond;
    public FsTextView helpText;
    public MonitorAppRecyclerView appRecyclerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 根布局，最小高度在onStart中设置
        rootLayout = view.findViewById(R.id.oe);

        // 关闭按钮
        ImageView closeIcon = view.findViewById(R.id.di);
        // The close button stays hidden unless closeIconHidden is set to false before the view is
        // created, and a click listener is attached only when it is shown.
        if (closeIconHidden) {
            closeIcon.setVisibility(View.GONE);
        } else {
            closeIcon.setOnClickListener(new OnCloseClick(this));
        }

        // 顶部操作
        FsTextView textView = view.findViewById(R.id.yu);
        // Appends link-colored text to the top label; taps on it go to OnTextLinkClick.
        textView.appendClickableText(getResources().getString(R.string.rc), getResources().getColor(R.color.ba), true, new OnTextLinkClick(this));
        view.findViewById(R.id.oq).setOnClickListener(new OnRefreshClick(this));

        // 点击不做任何动作
        FsTextView tipText = view.findViewById(R.id.a19);
        tipText.appendClickableText(getResources().getString(R.string.gn), getResources().getColor(R.color.b3), false, null);
        view.findViewById(R.id.xl).setOnClickListener(new OnDeviceClick(this));

        /* ---------------- 设备为空的文案 ---------------- */
        deviceLayout = view.findViewById(R.id.p2);
        // Starts at 1, the same value loadAppIndex sets, so a tap before any device check sees the
        // default tag.
        deviceLayout.setTag(1);
        statusText = view.findViewById(R.id.a1y);
        statusText.setText(getResources().getString(R.string.aw));
        deviceLayout.setOnClickListener(new OnDeviceLayoutClick(this));

        /* ---------------- 设备列表有值时的处理 ---------------- */
        // 表具，蓝牙连接控制栏
        supportLayout = view.findViewById(R.id.o7);
        // 表具蓝牙名称
        titleText = view.findViewById(R.id.a01);
        // 表具编号
        subtitleText = view.findViewById(R.id.a02);
        refreshIcon = view.findViewById(R.id.de);
        statusHintText = view.findViewById(R.id.a1p);
        refreshIcon.setOnClickListener(new OnRefreshIconClick(this));
        connectedText = view.findViewById(R.id.zv);
        connectedIcon = view.findViewById(R.id.dd);
        connectedIcon.setOnClickListener(new OnConnectedIconClick(this));
        disconnectedText = view.findViewById(R.id.zw);
        reconnectText = view.findViewById(R.id.zx);
        unbindText = view.findViewById(R.id.en);
        unbindText.setOnClickListener(new OnUnbindClick(this));
        // 不支持时的提示
        hintTextFirst = view.findViewById(R.id.zy);
        hintTextSecond = view.findViewById(R.id.zz);
        helpText = view.findViewById(R.id.a00);
        helpText.setOnClickListener(new OnHelpClick(this));
        // 应用列表
        appRecyclerView = view.findViewById(R.id.uw);
        appRecyclerView.setOnItemClickListener(new OnAppItemClick(this));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused while the weak reference still holds it, so onViewCreated can run
        // again on the same view and looks up the views and sets the listeners again.
        View view = null;
        if (null != cachedView) {
            view = cachedView.get();
        }
        if (null == view) {
            // Inflated without a parent, so the root's layout params do not come from the
            // container.
            view = inflater.inflate(R.layout.cy, null);
        }
        // Always wraps the returned view again, so the next call can find it whether it was reused
        // or freshly inflated.
        cachedView = new WeakReference<>(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast once here; every later use of activity depends on onCreate having run first.
        activity = (BaseActivity) getActivity();
        // Uses the no-argument constructor, so the handler posts to the looper of the thread
        // running onCreate.
        handler = new Handler();
        // Registers before init so that this fragment is already a listener when init runs;
        // onDestroy undoes both.
        BleDeviceManager.getInstance().register(activity, this);
        BleDeviceManager.getInstance().init(activity, null, this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the device list and any pending reconnect task are dropped, and pause and stop
        // are called directly; on show, start and resume run again so that onStart reloads the
        // user and the device views.
        if (hidden) {
            // 之前的绑定设备列表
            deviceList = null;
            // 移除待执行的任务
            handler.removeCallbacksAndMessages(null);

            onPause();
            onStop();
        } else {
            onStart();
            onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early while the fragment is hidden; onHiddenChanged calls onStart again once it
        // is shown.
        if (this.isHidden()) return;
        // 设置根布局最小高度，存在导航栏时减去导航栏高度
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        int realScreenHeight = screenSize.y;
        Context context = activity;
        Point realSize = new Point();
        Point size = new Point();
        Display windowDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        windowDisplay.getRealSize(realSize);
        windowDisplay.getSize(size);
        // Example: real height 2340, usable height 2210, bar 100 gives 100 + 2210 = 2310 < 2340,
        // so a bar is detected and the minimum height becomes 2340 - 100 = 2240; with a bar of 130
        // the sum equals 2340, so the full 2340 is used.
        boolean navigationBarExist = ScreenUtils.getNavigationBarHeight(context) + size.y < realSize.y;
        int minimumHeight = navigationBarExist ? realScreenHeight - ScreenUtils.getNavigationBarHeight(activity) : realScreenHeight;
        rootLayout.setMinimumHeight(minimumHeight);
        // 显示加载框
        LoadingUtils.show(activity);
        // 已有用户信息时直接回调，否则先请求
        DeviceSession session = DeviceSession.getInstance();
        UserLoadedCallback callback = new UserLoadedCallback(this);
        // When the user is already cached, the callback runs right away with true; otherwise the
        // user request is subscribed, and both its success and its error callbacks lead back to
        // the same UserLoadedCallback.
        if (session.userInfo != null) {
            callback.onLoaded(true);
        } else {
            session.requestUser().subscribe(new UserRequestCallback(session, activity, callback),
                    new UserRequestErrorCallback(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public final void bindBluetoothDevice() {
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        // Without a current device, the method returns before the loading dialog is shown.
        if (device == null) return;
        // 显示加载框
        LoadingUtils.show(activity);

        // 蓝牙名称
        String name = device.getClassicsBleName();
        // 取出存储的蓝牙信息（可以为空）
        String[] bleInfo = BleDeviceManager.getInstance().findBleInfo(activity, name);
        // 取出存储的bt的mac地址
        String bt = null;
        if (bleInfo != null) {
            // Index 2 of the stored info is read as the classic Bluetooth address, as
            // navigateToDevice does when it sets peerAddress.
            bt = bleInfo[2];
        }

        // The stored address is bound only when present; the scan of bonded LE devices below runs
        // in either case.
        if (!TextUtils.isEmpty(bt)) {
            Logger.debug("MonitorManager", "之前解绑bt：" + bt);
            BleDeviceManager.getInstance().setAddress(bt);
            BleDeviceManager.getInstance().bindDevice(activity, BleDeviceManager.getInstance().getBluetoothDevice(bt));
        }

        // 遍历已配对的设备，找到名称匹配的ble设备
        for (BluetoothDevice item : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // The match is a substring test on the name and is limited to LE devices; because of
            // the break, only the first match is acted on.
            if (item.getName().contains(name) && item.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                String ble = item.getAddress();
                Logger.debug("MonitorManager", "解绑ble：" + ble);
                BleDeviceManager.getInstance().setAddress(ble);
                // The address is set before the command is written and before bindDevice is called
                // on the same device.
                BleCallbacks.writeCommand(item.getName(), "FFBE00080000");
                BleDeviceManager.getInstance().bindDevice(activity, item);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so that Bluetooth callbacks stop reaching this
        // fragment after it is destroyed.
        BleDeviceManager.getInstance().release(null, this);
        BleDeviceManager.getInstance().listeners.remove(this);
    }

    @Override
    public void onBtReceived(String action, int headsetProfile, String bt) {
        // Only bond-state broadcasts are handled, and in them headsetProfile carries the bond
        // state, not a profile.
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            return;
        }
        Logger.debug("MonitorManager", "onStateChanged: " + action + ", " + headsetProfile + ", " + bt);

        // 当前显示的设备，直接使用缓存
        GetUserDeviceEntity.ContentDTO current = DeviceSession.getInstance().getCurrentDevice();
        if (current == null) return;
        // headsetProfile表示该蓝牙设备的配对状态，状态值如下：
        /*
         * 10：未配对
         * 11：配对中
         * 12：已配对
         */
        if (headsetProfile == BluetoothDevice.BOND_NONE) {
            // While a reconnect is in progress, the bond removal opens the device screen; the flag
            // is cleared first, so a later bond removal only refreshes the panel.
            if (reconnecting) {
                Logger.debug("MonitorManager", "开始重连");
                reconnecting = false;
                LoadingUtils.dismiss();
                navigateToDevice();
            } else {
                // Code 3 matches none of the -1, 0, 1 or 2 cases in updateConnectionViews, so the
                // panel falls to the refresh layout unless the stored state is "connected" or
                // "disconnect".
                connectionStates.put(bt, 3);
                LoadingUtils.dismiss();
                updateConnectionViews(current);
            }
        }
    }

    /**
     * 重新连接：先解除已有配对，10秒后执行重连任务
     */
    public final void reconnectDevice() {
        // 当前显示的设备，直接使用缓存
        GetUserDeviceEntity.ContentDTO current = DeviceSession.getInstance().getCurrentDevice();
        if (current == null) {
            // With no current device, this hides the support panel and skips the reconnect.
            refreshSupportViews();
            return;
        }
        // 是否点击重新连接
        reconnecting = true;
        bindBluetoothDevice();
        // After 10000 ms (10 s) the reconnect task runs, unless onHiddenChanged has cleared the
        // handler first.
        handler.postDelayed(new ReconnectRunnable(this), 10000);
    }

    @Override
    public void onConnectionStateChanged(int state, int error, String bt) {
        Logger.debug("MonitorManager", "onConnectionStateChanged: " + state + ", " + error + ", " + bt);
        GetUserDeviceEntity.ContentDTO current = DeviceSession.getInstance().getCurrentDevice();
        if (current == null) return;
        // State 2 with error 0 or 3 records code 2, which updateConnectionViews shows as the
        // reconnect-and-unbind layout. Error 1 records 0, the disconnected layout, and leaves the
        // loading dialog open. Error 2 records 1, the connected layout. Any other combination
        // changes nothing and skips the refresh.
        if (state == 2 && (error == 0 || error == 3)) {
            BluetoothDevice device = BleDeviceManager.getInstance().getBluetoothDevice(bt);
            // The LE connect is attempted only when the manager can resolve the address, but code
            // 2 is recorded either way.
            if (device != null) {
                // 连接ble
                BleConnectRequest request = new BleConnectRequest(device);
                BleManager.getInstance().connect(request);
            }
            connectionStates.put(bt, 2);
            // 关闭弹框
            LoadingUtils.dismiss();
        } else if (error == 1) {
            connectionStates.put(bt, 0);
        } else if (error == 2) {
            connectionStates.put(bt, 1);
            LoadingUtils.dismiss();
        } else {
            return;
        }

        updateConnectionViews(current);
    }

    public final void refreshSupportViews() {
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        if (device == null) {
            supportLayout.setVisibility(View.GONE);
            return;
        }

        int support = device.getIsSupport();
        Logger.debug("MonitorManager", "p=" + device.getClassicsBleName() + ", isSupport=" + support);
        // isSupport 1 hides the panel, 2 shows only the unsupported hints and help link, and any
        // other value shows the panel and leaves the connection rows to updateConnectionViews.
        if (support == 1) {
            supportLayout.setVisibility(View.GONE);
        } else if (support == 2) {
            supportLayout.setVisibility(View.VISIBLE);

            hintTextFirst.setVisibility(View.VISIBLE);
            hintTextSecond.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.VISIBLE);

            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            statusHintText.setVisibility(View.GONE);

            connectedText.setVisibility(View.GONE);
            connectedIcon.setVisibility(View.GONE);
            disconnectedText.setVisibility(View.GONE);
            reconnectText.setVisibility(View.GONE);
            unbindText.setVisibility(View.GONE);
        } else {
            supportLayout.setVisibility(View.VISIBLE);

            hintTextFirst.setVisibility(View.GONE);
            hintTextSecond.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);

            updateConnectionViews(device);
        }
    }

    /**
     * The device must not be null, because its name is read at once; every caller passes a device
     * it has already checked.
     */
    public final void updateConnectionViews(GetUserDeviceEntity.ContentDTO device) {
        // 蓝牙名称
        String name = device.getClassicsBleName();
        String[] bleInfo = BleDeviceManager.getInstance().findBleInfo(activity, name);
        {
            // 取出当前设备的mac地址，首次出现时记为-1
            String mac = BleDeviceManager.getInstance().getMacByName(name);
            // An address seen for the first time is stored as -1, and an empty address stores
            // nothing; both leave the code at -1.
            int connectionState = -1;
            if (!TextUtils.isEmpty(mac)) {
                if (!connectionStates.containsKey(mac)) {
                    connectionStates.put(mac, -1);
                } else {
                    connectionState = connectionStates.get(mac);
                }
            }

            // With no stored info, the last branch is used whatever code is recorded.
            if (bleInfo != null) {
                Logger.debug("MonitorManager", "bleName=" + name + ", mac=" + mac + ", state=" + bleInfo[1] + ", state2=" + connectionState);
                // The branches are tested in order, so a stored "connected" state wins over any
                // recorded code, and code 0 is checked before "disconnect" and code 2.
                if ("connected".equals(bleInfo[1]) || connectionState == 1) {
                    titleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).topMargin = (int) (57 * ScreenUtils.getScale());
                    this.titleText.setText(String.format(getResources().getString(R.string.b4), name));
                    this.subtitleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.subtitleText.getLayoutParams()).topMargin = (int) (81 * ScreenUtils.getScale());
                    this.subtitleText.setText(String.format(getResources().getString(R.string.b5), device.getDeviceSn()));
                    connectedText.setVisibility(View.VISIBLE);
                    connectedIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    statusHintText.setVisibility(View.GONE);
                    disconnectedText.setVisibility(View.GONE);
                    reconnectText.setVisibility(View.GONE);
                    unbindText.setVisibility(View.GONE);
                } else if (connectionState == 0) {
                    this.titleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).topMargin = (int) (57 * ScreenUtils.getScale());
                    this.titleText.setText(String.format(getResources().getString(R.string.b4), name));
                    this.subtitleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.subtitleText.getLayoutParams()).topMargin = (int) (81 * ScreenUtils.getScale());
                    this.subtitleText.setText(String.format(getResources().getString(R.string.b5), device.getDeviceSn()));
                    this.disconnectedText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    this.statusHintText.setVisibility(View.GONE);
                    this.connectedText.setVisibility(View.GONE);
                    connectedIcon.setVisibility(View.GONE);
                    reconnectText.setVisibility(View.GONE);
                    unbindText.setVisibility(View.GONE);
                } else if ("disconnect".equals(bleInfo[1]) || connectionState == 2) {
                    this.titleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).topMargin = (int) (33 * ScreenUtils.getScale());
                    this.titleText.setText(String.format(getResources().getString(R.string.b4), name));
                    this.subtitleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.subtitleText.getLayoutParams()).topMargin = (int) (57 * ScreenUtils.getScale());
                    this.subtitleText.setText(String.format(getResources().getString(R.string.b5), device.getDeviceSn()));
                    this.reconnectText.setVisibility(View.VISIBLE);
                    this.unbindText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    this.statusHintText.setVisibility(View.GONE);
                    this.connectedText.setVisibility(View.GONE);
                    connectedIcon.setVisibility(View.GONE);
                    this.disconnectedText.setVisibility(View.GONE);
                } else {
                    this.titleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).topMargin = (int) (24 * ScreenUtils.getScale());
                    this.titleText.setText(String.format(getResources().getString(R.string.b4), name));
                    this.subtitleText.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) this.subtitleText.getLayoutParams()).topMargin = (int) (48 * ScreenUtils.getScale());
                    this.subtitleText.setText(String.format(getResources().getString(R.string.b5), device.getDeviceSn()));
                    refreshIcon.setVisibility(View.VISIBLE);
                    this.statusHintText.setVisibility(View.VISIBLE);
                    this.connectedText.setVisibility(View.GONE);
                    connectedIcon.setVisibility(View.GONE);
                    this.disconnectedText.setVisibility(View.GONE);
                    this.reconnectText.setVisibility(View.GONE);
                    unbindText.setVisibility(View.GONE);
                }
            } else {
                this.titleText.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) this.titleText.getLayoutParams()).topMargin = (int) (24 * ScreenUtils.getScale());
                this.titleText.setText(String.format(getResources().getString(R.string.b4), name));
                this.subtitleText.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) this.subtitleText.getLayoutParams()).topMargin = (int) (48 * ScreenUtils.getScale());
                this.subtitleText.setText(String.format(getResources().getString(R.string.b5), device.getDeviceSn()));
                refreshIcon.setVisibility(View.VISIBLE);
                this.statusHintText.setVisibility(View.VISIBLE);
                this.connectedText.setVisibility(View.GONE);
                connectedIcon.setVisibility(View.GONE);
                this.disconnectedText.setVisibility(View.GONE);
                this.reconnectText.setVisibility(View.GONE);
                unbindText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Suppresses the lint check for the subscribe result, which is not kept.
     */
    @SuppressLint("CheckResult")
    public final void loadAppIndex() {
        // Restores the default tag and text before either path.
        deviceLayout.setTag(1);
        statusText.setText(getResources().getString(R.string.aw));
        if (bindingInfo == null) {
            // 显示加载框
            LoadingUtils.show(activity);

            Request.Builder builder = new Request.Builder();
            builder.setApi(ShowcaseApi.class);
            builder.param("code", "wx_applet_index");
            Request request = builder.build();
            // The request goes through the AlarmRequestCallback transformer, and its result and
            // error go to the two app-index callbacks.
            RequestExecutor.execute(request).compose(new AlarmRequestCallback(activity, request)).subscribe(new AppIndexSuccessCallback(this),
                    new AppIndexErrorCallback(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            showUnbindDialog();
        }
    }

    public final void showLinkDialog(String info) {
        FsTextView.FsTextSpan span = new FsTextView.FsTextSpan();
        span.setStr(linkText);
        span.setColor(getResources().getColor(R.color.ba));
        span.setUnderline(true);
        span.setListener(new OnLinkClick(this));

        SpanDialog.Builder builder = new SpanDialog.Builder(activity);
        builder.message = info;
        // 重置链接列表后加入当前链接
        List<FsTextView.FsTextSpan> spans = builder.spans;
        if (spans != null) {
            spans.clear();
            builder.spans = null;
        }
        if (builder.spans == null) {
            builder.spans = new ArrayList<>();
        }
        builder.spans.add(span);
        // The message is placed at the top start instead of the dialog's default placement.
        builder.gravity = Gravity.START | Gravity.TOP;
        builder.setPositiveButton(R.string.nt, OnDialogOk.INSTANCE);
        builder.build().show();
    }

    /**
     * Returns true only when a current device exists. If none exists and no bound devices are
     * loaded, it reloads the index. If devices exist, it marks the area as unbound and asks the
     * user to confirm.
     */
    public final boolean ensureDeviceBound() {
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        if (null == device) {
            if (null == deviceList || deviceList.isEmpty()) {
                loadAppIndex();
                return false;
            }

            deviceLayout.setTag(0);
            statusText.setText(R.string.lk);

            CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(activity);
            dialogBuilder.setMessage(R.string.fz);
            dialogBuilder.setNegativeButton(R.string.mr, OnAlertDismiss.INSTANCE);
            dialogBuilder.setPositiveButton(R.string.p2, new OnConfirmUnbind(this));
            dialogBuilder.create().show();
            return false;
        }
        return true;
    }

    public final void showDeviceSelector() {
        // With no bound devices, the current device is cleared before refreshing, so
        // refreshSupportViews takes its no-device path and hides the panel.
        if (null == deviceList || deviceList.isEmpty()) {
            // 设置未绑定
            DeviceSession.getInstance().setCurrentDevice(null);
            loadAppIndex();
            refreshSupportViews();
            return;
        }

        GetUserDeviceEntity.ContentDTO selected = DeviceSession.getInstance().getCurrentDevice();
        DeviceSelectDialog dialog = new DeviceSelectDialog(activity, deviceList, selected);

        // The listener receives the selection as it was when the dialog opened, alongside whatever
        // the user picks.
        dialog.onSelectedListener = new OnDeviceSelected(this, selected);
        dialog.showDialog();
    }

    public final void showUnbindDialog() {
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(activity);
        dialogBuilder.setMessage(R.string.ax);
        dialogBuilder.setNegativeButton(R.string.mr, OnDialogCancel.INSTANCE);
        dialogBuilder.setPositiveButton(R.string.rv, new OnShowDialogConfirm(this));

        // An empty or null bindingInfo gives a plain message dialog; otherwise a second span,
        // underlined in the link color, opens OnLearnMoreClick.
        if (!TextUtils.isEmpty(bindingInfo)) {
            FsTextView.FsTextSpan unbindSpan = new FsTextView.FsTextSpan();
            unbindSpan.setStr(getResources().getString(R.string.ay));
            unbindSpan.setColor(getResources().getColor(com.dalbevio.smarthealth.R.color.common_dialog_content));
            dialogBuilder.addSpan(unbindSpan);

            FsTextView.FsTextSpan stageLeaseSpan = new FsTextView.FsTextSpan();
            stageLeaseSpan.setStr(getResources().getString(R.string.az));
            stageLeaseSpan.setUnderline(true);
            stageLeaseSpan.setColor(getResources().getColor(R.color.ba));
            stageLeaseSpan.setListener(new OnLearnMoreClick(this));
            dialogBuilder.addSpan(stageLeaseSpan);
        }
        dialogBuilder.create().show();
    }

    public final void navigateToDevice() {
        // 获取当前对象
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        if (device == null) return;
        // 表的蓝牙名称
        String bleName = device.getClassicsBleName();

        // 取出存储的蓝牙信息
        String bt = "";
        String[] bleInfo = BleDeviceManager.getInstance().findBleInfo(activity, bleName);
        if (bleInfo != null) {
            // Index 0 is written to the address field and also passed to setAddress, and index 2
            // becomes the peer address.
            BleDeviceManager.getInstance().address = bleInfo[0];
            BleDeviceManager.getInstance().setAddress(bleInfo[0]);
            // 蓝牙的地址
            bt = bleInfo[2];
            BleDeviceManager.getInstance().peerAddress = bt;
        }

        // 当前需要跳转的表bleName
        BleDeviceManager.getInstance().bleName = bleName;
        // Without a stored classic address, the search screen is opened and is passed the empty
        // address.
        if (TextUtils.isEmpty(bt)) {
            BtSearchActivity.launch(activity, bt, String.valueOf(device.getPersonId()), "", "false", bleName);
            return;
        }
        // 蓝牙开关开启，定位开关开启
        boolean open = ScreenUtils.isBluetoothEnabled() && ScreenUtils.isLocationEnabled(activity);
        // The detail screen opens only when Bluetooth and location are both on and the address is
        // bonded; every other case opens the main Bluetooth screen with the same arguments.
        if (open && BleDeviceManager.getInstance().getBondState(bt) == BluetoothDevice.BOND_BONDED) {
            DeviceDetailActivity.start(activity, bt, String.valueOf(device.getPersonId()), "", "false", bleName);
        } else {
            BtMainActivity.launch(activity, bt, String.valueOf(device.getPersonId()), "", "false", bleName);
        }
    }

    public final void showPersonName(Person person) {
        // The person must not be null; the nickname is placed into the R.string.k2 format.
        statusText.setText(String.format(getResources().getString(R.string.k2), person.getRelationNickname()));
    }
}
