package com.dalbevio.smartwear.esim;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalbevio.noblelpa.LPATe;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.model.Profile;
import com.dalbevio.noblelpa.utils.NotificatioUtils;
import com.dalbevio.noblelpa.utils.ShareUtils;
import com.dalbevio.smarthealth.utilesim.ESIMUtils;
import com.dalbevio.smartwear.esim.event.ESimActionEvent;
import com.fuyunhealth.guard.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.framework.dialog.CustomDialog;
import app.core.wear.ble.BleManager;
import app.shared.wear.esim.event.ESimProcessEvent;

/**
 * The eSIM screens' face to the engine: the watch bound for eSIM and its eSIM link, its profiles,
 * the download in progress (from the engine's callbacks, posted as ESimProcessEvent), the profile
 * operations (posted as ESimActionEvent) and the user's consent to the operator apps.
 */
public class ESimSdk implements SmdpServerTe.DownloadProfileCallback, BleReference.BleCallback {
    /** Operators in pendingIndex order, and the app each one opens eSIM service in. */
    public static final List<String> OPERATORS = Arrays.asList("CMCC", "CUCC", "CTCC");
    private static final List<String> OPERATOR_APPS = Arrays.asList("com.cmic.heduohao", "com.sinovatech.unicom.ui", "com.ct.client");
    /** Network codes (MCC and MNC) of the operators' SIM cards, in OPERATORS order. */
    private static final List<List<String>> SIM_CODES = Arrays.asList(Arrays.asList("46000", "46002", "46004", "46007", "46008"),
            Arrays.asList("46001", "46006", "46009"), Arrays.asList("46003", "46005", "46011"));
    private static final ESimSdk INSTANCE = new ESimSdk();
    /** Runs the profile operations one after the other, as the watch's link takes one exchange at a time. */
    private final Executor operations = Executors.newSingleThreadExecutor();

    public final List<BleReference.BleCallback> bleCallbacks = new CopyOnWriteArrayList<>();
    public String bleName;
    public String bleMac;
    /** The eSIM link is up and its service found; connecting while it is being opened. */
    public volatile boolean linked;
    private volatile boolean connecting;
    /** The download's stage (1-12), 0 when none runs or it is done, minus the stage it failed at. */
    public int processState;
    public List<Profile> profiles = new ArrayList<>();
    /** A download started by an operator app, for the home page to show once the user is back. */
    public boolean pendingDownload;
    public int pendingIndex = -1;
    public String pendingOperator;

    public static ESimSdk getInstance() {
        return INSTANCE;
    }

    /** The eSIM link; made on the main thread, which its replies are handed to. */
    public BleReference link() {
        Context context = BleManager.getInstance().context;
        BleReference ble = BleReference.getInstance(context, (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        ble.setBleCallback(this);
        return ble;
    }

    /** Binds the bonded watch: its eSIM link is opened. */
    public void bindDevice(String bleName, String address) {
        this.bleName = bleName;
        this.bleMac = address;
        linked = false;
        connecting = true;
        link().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    public void reset() {
        bleName = null;
        bleMac = null;
        processState = 0;
        profiles = new ArrayList<>();
        connecting = false;
        link();
    }

    /**
     * Opens the eSIM link to the bound watch if it is not up and reads the watch's profiles.
     * Blocks; throws when the watch can't be read.
     */
    public List<Profile> init() throws Exception {
        BleReference ble = BleReference.getBle();
        if (!linked) {
            CountDownLatch connected = new CountDownLatch(1);
            BleReference.BleCallback waiter = (device, state) -> {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    connected.countDown();
                }
            };
            bleCallbacks.add(waiter);
            if (!connecting) {
                connecting = true;
                ble.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleMac));
            }
            connected.await(10, TimeUnit.SECONDS);
            bleCallbacks.remove(waiter);
        }
        List<Profile> list = LPATe.getInstance().listProfile(ble);
        if (list == null) {
            throw new IllegalStateException("eSIM init failed: no profile list from " + bleName);
        }
        profiles = list;
        return list;
    }

    /**
     * Asks the user's consent for the operator apps to read the watch's eSIM data (the flag the
     * operator services check) and opens the operator's app, where eSIM service is ordered.
     */
    public void openOperatorApp(Activity activity, String operator) {
        int index = OPERATORS.indexOf(operator);
        Runnable open = () -> {
            pendingOperator = operator;
            pendingIndex = index;
            ESIMUtils.getInstance().jumpTo(activity, OPERATOR_APPS.get(Math.max(index, 0)));
        };
        if ((boolean) ShareUtils.getParam(activity, "esimConfirm", false)) {
            open.run();
            return;
        }
        new CustomDialog.DialogBuilder(activity)
                .setTitle(R.string.esim_consent_title)
                .setMessage(R.string.esim_consent_message)
                .setNegativeButton(R.string.mr, null)
                .setPositiveButton(R.string.esim_consent_agree, (dialog, which) -> {
                    ShareUtils.setParam(activity, "esimConfirm", true);
                    open.run();
                })
                .create()
                .show();
    }

    /** Runs the last download again, through the flow of its operator. */
    public void retry() {
        new Thread(() -> {
            if ("CTCC".equals(pendingOperator)) {
                SmdpServerTe.getInstance().certificationProcessCtcc();
            } else {
                SmdpServerTe.getInstance().certificationProcess();
            }
        }).start();
    }

    /**
     * Enables ("esim_on"), disables ("esim_off") or deletes ("esim_delete") a profile on the
     * watch, then reports the card's pending notifications; the result comes as ESimActionEvent.
     */
    public void operate(Context context, String action, Profile profile) {
        operations.execute(() -> {
            BleReference ble = BleReference.getBle();
            String code;
            ESimActionEvent.Result done, failed;
            if ("esim_on".equals(action)) {
                code = LPATe.enableProfile(context, profile.getICCID(), ble);
                done = ESimActionEvent.Result.ENABLE_SUCCESS;
                failed = ESimActionEvent.Result.ENABLE_FAILED;
            } else if ("esim_off".equals(action)) {
                code = LPATe.disableProfile(context, profile.getICCID(), ble);
                done = ESimActionEvent.Result.DISABLE_SUCCESS;
                failed = ESimActionEvent.Result.DISABLE_FAILED;
            } else {
                code = LPATe.deleteProfile(context, profile.getICCID(), ble);
                done = ESimActionEvent.Result.DELETE_SUCCESS;
                failed = ESimActionEvent.Result.DELETE_FAILED;
            }
            boolean ok = "9000".equals(code) || "910B".equals(code);
            ESimActionEvent event = new ESimActionEvent(ok ? done : failed, code);
            event.iccid = profile.getICCID();
            if (ok) {
                List<Profile> list = LPATe.getInstance().listProfile(ble);
                profiles = list == null ? profiles : list;
            }
            EventBus.getDefault().post(event);
            if (ok) {
                LPATe.handleNotification(context, ble, new LPATe.NotificationCallback() {
                    public void onFailed(int code) {
                    }

                    public void onFinished() {
                    }

                    public void onProgress(int percent) {
                    }
                });
            }
        });
    }

    /** "CMCC", "CUCC" or "CTCC" by the profile's ICCID. */
    public String getOperatorName(Profile profile) {
        return NotificatioUtils.getOperator(profile.getICCID()).toUpperCase();
    }

    public String getCarrierName(Profile profile) {
        return getOperatorName(profile);
    }

    /** "CMCC", "CUCC" or "CTCC" by the phone's own SIM card, "" for another or none. */
    public String getSimOperator(Context context) {
        String code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        for (int i = 0; i < SIM_CODES.size(); i++) {
            if (SIM_CODES.get(i).contains(code)) {
                return OPERATORS.get(i);
            }
        }
        return "";
    }

    @Override
    public void OnBleConnectionChanged(BluetoothDevice device, int connectState) {
        linked = connectState == BluetoothProfile.STATE_CONNECTED;
        connecting = false;
        for (BleReference.BleCallback callback : bleCallbacks) {
            callback.OnBleConnectionChanged(device, connectState);
        }
    }

    @Override
    public void OnProcessChanged(int code) {
        if (code == SmdpServerTe.GETEUICCCHALLENGE) {
            pendingDownload = true;
        }
        processState = code;
        EventBus.getDefault().post(new ESimProcessEvent(code));
    }

    @Override
    public void OnSuccessed() {
        List<Profile> list = LPATe.getInstance().listProfile(BleReference.getBle());
        profiles = list == null ? profiles : list;
        processState = 0;
        EventBus.getDefault().post(new ESimProcessEvent(0));
    }

    @Override
    public void OnFailed(String msg) {
        processState = -Math.max(processState, 1);
        EventBus.getDefault().post(new ESimProcessEvent(9999));
    }
}
