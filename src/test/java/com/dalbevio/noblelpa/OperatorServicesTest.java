/*
 * Exercises the three operator-facing bound services under Robolectric, against a simulated watch
 * card and a local stub server. Each test maps a caller UID to a package or name with the shadow
 * package manager and binds the service. It then sets the calling UID through ShadowBinder before
 * asking the gate binder for the eSIM interface, so the allow-list check sees the intended caller.
 * The stored esimConfirm flag stands for the user's consent. Callbacks collect infos and download
 * statuses, which the test polls with WatchRadio.waitFor before checking the card's profile count.
 */
package com.dalbevio.noblelpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cmcc.server.ICMCCRemoteService;
import com.cmcc.server.IOpenMultiSim;
import com.cmcc.server.model.IOpenMultiSimCallback;
import com.cmcc.server.model.MultiSimDeviceInfo;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.utils.ShareUtils;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;
import com.dalbevio.smartwear.testing.WatchRadio;
import com.evlevio.multisimservice.ChinateRemoteService;
import com.evlevio.multisimservice.model.IOpenMultiSimCalbcak;
import com.welrania.server.IOpenEUICC;
import com.welrania.server.IRemoteService;
import com.welrania.server.model.EUICCDeviceInfo;
import com.welrania.server.model.IOpenEUICCCalbcak;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.core.framework.AppSettingsNavigator;
import stub.server.EsimApi;
import stub.watch.EsimCard;

/**
 * Operator apps reach the engine through the three bound services: only the allowed packages get
 * the eSIM interface, only with the user's consent, and a download reports its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorServicesTest {
    /**
     * Given an allowed package or name inside each test that needs one.
     */
    private static final int APP_UID = 10101;
    /**
     * Mapped to com.example.other in setUp, a caller that the gates in these tests turn away.
     */
    private static final int OTHER_UID = 10102;
    /**
     * Starts with one profile, so a successful download brings the count to 2.
     */
    private final EsimCard card = EsimWatch.cardWithTestProfile();
    private Application app;
    /**
     * Download statuses, in arrival order.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * Device infos kept as rewound Parcels, so their fields can be read back in write order.
     */
    private final List<Parcel> infos = new ArrayList<>();

    @Before
    public void setUp() {
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // Network calls go to the local stub server on the port it picked.
        AppSettingsNavigator.initNetwork(app, "http://127.0.0.1:" + AppTest.server().port() + "/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BleReference ble = EsimWatch.link(activity, card);
        // No engine callback is set: results reach the tests through the operator callbacks.
        SmdpServerTe.getInstance().init(activity, ble, null);
        shadowOf(app.getPackageManager()).setPackagesForUid(OTHER_UID, "com.example.other");
    }

    @Test
    public void chinaMobileServesOnlyItsAppsAndOnlyWithConsent() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(APP_UID, "com.cmic.heduohao");
        com.cmcc.server.IServiceBinder gate = (com.cmcc.server.IServiceBinder)
                Robolectric.buildService(ICMCCRemoteService.class).create().get().onBind(new Intent());
        // Under the other UID, even asking by the allowed package name returns null, because the
        // gate goes by the caller's UID, not by the requested name.
        ShadowBinder.setCallingUid(OTHER_UID);
        assertNull(gate.getServiceBinder("com.cmic.heduohao"));
        assertNull(gate.getServiceBinder("com.example.other"));
        ShadowBinder.setCallingUid(APP_UID);
        IOpenMultiSim sim = (IOpenMultiSim) gate.getServiceBinder("com.cmic.heduohao");
        sim.registerCallback(new IOpenMultiSimCallback.Stub() {
            public void getDeviceMultiSimInfo(MultiSimDeviceInfo info) {
                infos.add(parcel(info));
            }

            public void getProfileDownloadStatus(int status) {
                statuses.add(status);
            }
        });

        // When the info is asked for before consent is stored, its first int is -1.
        sim.getAttachedDeviceMultiSimInfo();
        WatchRadio.waitFor(() -> infos.size() == 1, 10000);
        assertEquals(-1, infos.get(0).readInt());

        // Storing esimConfirm as true counts as consent, and the next info starts with 1.
        ShareUtils.setParam(app, "esimConfirm", true);
        sim.getAttachedDeviceMultiSimInfo();
        WatchRadio.waitFor(() -> infos.size() == 2, 30000);
        Parcel info = infos.get(1);
        assertEquals(1, info.readInt());
        long time = info.readLong();
        // The info carries a time and a signature over IMEI, EID and that time, made with the cmcc
        // key.
        assertEquals(EsimApi.sign(EsimApi.operatorKeys.get("cmcc"), card.imei + card.eid + time), info.readString());

        String code = EsimApi.smdp.activationCode("CMCC-0002");
        // A bad signature opens a dialog whose message says the activation code signature check
        // failed, and nothing is installed.
        sim.downloadEsimProfile(code, time, "forged");
        WatchRadio.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals("激活码签名校验失败", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, card.profiles.size());
        // Signing code plus time with the cmcc key passes the check; the status is then 0 and a
        // second profile is on the card.
        sim.downloadEsimProfile(code, time, EsimApi.sign(EsimApi.operatorKeys.get("cmcc"), code + time));
        WatchRadio.waitFor(() -> !statuses.isEmpty(), 60000);
        assertEquals(List.of(0), statuses);
        assertEquals(2, card.profiles.size());
    }

    @Test
    public void aConfirmationCodeIsAskedAndAWrongOneFailsTheDownload() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(APP_UID, "com.cmic.heduohao");
        ShareUtils.setParam(app, "esimConfirm", true);
        com.cmcc.server.IServiceBinder gate = (com.cmcc.server.IServiceBinder)
                Robolectric.buildService(ICMCCRemoteService.class).create().get().onBind(new Intent());
        ShadowBinder.setCallingUid(APP_UID);
        IOpenMultiSim sim = (IOpenMultiSim) gate.getServiceBinder("com.cmic.heduohao");
        sim.registerCallback(new IOpenMultiSimCallback.Stub() {
            public void getDeviceMultiSimInfo(MultiSimDeviceInfo info) {
            }

            public void getProfileDownloadStatus(int status) {
                statuses.add(status);
            }
        });
        String key = EsimApi.operatorKeys.get("cmcc");
        String wrong = EsimApi.smdp.activationCode("CMCC-CC-01");
        // The time argument 1 is appended to the code before signing.
        sim.downloadEsimProfile(wrong, 1, EsimApi.sign(key, wrong + 1));
        // The service asks for a confirmation code in a dialog; 0000 is wrong for this code, so
        // this download reports status 1.
        answerConfirmationCode("0000");
        // Waiting for the first status keeps the two downloads from overlapping and fixes the
        // order at 1 then 0.
        WatchRadio.waitFor(() -> statuses.size() == 1, 60000);
        String right = EsimApi.smdp.activationCode("CMCC-CC-02");
        sim.downloadEsimProfile(right, 1, EsimApi.sign(key, right + 1));
        answerConfirmationCode("6688");
        WatchRadio.waitFor(() -> statuses.size() == 2, 60000);

        assertEquals(List.of(1, 0), statuses);
        // Only the second download installed a profile.
        assertEquals(2, card.profiles.size());
    }

    @Test
    public void chinaUnicomDecryptsItsCodeAndReportsTheNewProfileList() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(APP_UID, "com.sinovatech.unicom.ui");
        ShareUtils.setParam(app, "esimConfirm", true);
        com.welrania.server.IServiceBinder gate = (com.welrania.server.IServiceBinder)
                Robolectric.buildService(IRemoteService.class).create().get().onBind(new Intent());
        // The cucc gate refuses the other UID in the same way.
        ShadowBinder.setCallingUid(OTHER_UID);
        assertNull(gate.getServiceBinder("com.sinovatech.unicom.ui"));
        ShadowBinder.setCallingUid(APP_UID);
        IOpenEUICC euicc = (IOpenEUICC) gate.getServiceBinder("com.sinovatech.unicom.ui");
        List<EUICCDeviceInfo> reports = new ArrayList<>();
        euicc.registerCallback(new IOpenEUICCCalbcak.Stub() {
            public void getDeviceEUICCInfo(EUICCDeviceInfo info) {
                reports.add(info);
            }
        });
        String key = EsimApi.operatorKeys.get("cucc");
        // The activation code travels encrypted with the cucc key, and the signature covers the
        // ciphertext, not the plain code.
        String ciphertext = EsimApi.encrypt(key, EsimApi.smdp.activationCode("CUCC-0001"));
        euicc.downloadEUICCProfile("{\"mCiphertext\":\"" + ciphertext + "\",\"mCiphertextSign\":\"" + EsimApi.sign(key, ciphertext) + "\"}");
        WatchRadio.waitFor(() -> !reports.isEmpty(), 60000);

        // Result code 1 comes with the refreshed profile list: the factory profile and the new
        // one.
        assertEquals(1, reports.get(0).getResultCode());
        assertEquals(2, reports.get(0).getSimInfoList().size());
    }

    @Test
    public void chinaTelecomDownloadsThroughItsOwnFlow() throws Exception {
        // The telecom gate is set up with names per UID through setNameForUid, and the interface
        // is asked for by service name and version rather than by package.
        shadowOf(app.getPackageManager()).setNameForUid(APP_UID, "com.ct.client");
        shadowOf(app.getPackageManager()).setNameForUid(OTHER_UID, "com.example.other");
        ShareUtils.setParam(app, "esimConfirm", true);
        com.evlevio.multisimservice.IServiceBinder gate = (com.evlevio.multisimservice.IServiceBinder)
                Robolectric.buildService(ChinateRemoteService.class).create().get().onBind(new Intent());
        ShadowBinder.setCallingUid(OTHER_UID);
        assertNull(gate.getServiceBinder("eSIM", "1.0"));
        ShadowBinder.setCallingUid(APP_UID);
        com.evlevio.multisimservice.IOpenMultiSim sim = (com.evlevio.multisimservice.IOpenMultiSim) gate.getServiceBinder("eSIM", "1.0");
        sim.registerCallback(new IOpenMultiSimCalbcak.Stub() {
            public void getDeviceMultiSimInfo(com.evlevio.multisimservice.model.MultiSimDeviceInfo info) {
            }

            public void getProfileDownloadStatus(int status) {
                statuses.add(status);
            }
        });
        sim.downloadESimProfile(EsimApi.smdp.activationCode("CTCC-0002"));
        WatchRadio.waitFor(() -> !statuses.isEmpty(), 60000);

        // This service reports 1 for the download that installed the profile, where the cmcc
        // service reported 0.
        assertEquals(List.of(1), statuses);
        assertEquals(2, card.profiles.size());
    }

    @Test
    public void chinaTelecomAnswersWithoutConsentAClientThatUnregisteredItsCallback() throws Exception {
        shadowOf(app.getPackageManager()).setNameForUid(APP_UID, "com.ct.client");
        ShareUtils.setParam(app, "esimConfirm", false);
        com.evlevio.multisimservice.IServiceBinder gate = (com.evlevio.multisimservice.IServiceBinder)
                Robolectric.buildService(ChinateRemoteService.class).create().get().onBind(new Intent());
        ShadowBinder.setCallingUid(APP_UID);
        com.evlevio.multisimservice.IOpenMultiSim sim = (com.evlevio.multisimservice.IOpenMultiSim) gate.getServiceBinder("eSIM", "1.0");
        // After the callback is unregistered, the missing-consent answer is expected as a toast
        // saying the user has not authorised eSIM activation.
        sim.unRegisterCallback(null);
        sim.getAttachedDeviceMultiSimInfo();
        WatchRadio.waitFor(() -> "用户未授权eSIM业务开通".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void theTestServiceTellsARegisteredClientItsInfo() throws Exception {
        com.evlevio.multisimservice.IServiceBinder gate = (com.evlevio.multisimservice.IServiceBinder)
                Robolectric.buildService(com.evlevio.multisimservice.ChinateleconTest.class).create().get().onBind(new Intent());
        List<com.evlevio.multisimservice.model.SmartWearServiceInfo> told = new ArrayList<>();
        gate.registCallback(new com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback.Stub() {
            public void getSmartWearServiceInfo(com.evlevio.multisimservice.model.SmartWearServiceInfo info) {
                told.add(info);
            }
        });
        gate.getSmartWearServiceInfo();
        // told is read right after the call without waiting, so the callback must run before
        // getSmartWearServiceInfo returns.
        assertEquals("1.0", told.get(0).getVersionName());
    }

    /** Types the code into the service's dialog and confirms, on the dialog's own thread, as a user would. */
    private static void answerConfirmationCode(String code) {
        // Waits up to 20 s for the code dialog to be showing.
        WatchRadio.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's private handler, read by reflection, posts onto the thread that built the
        // dialog, where its views can be touched.
        Handler dialogThread = ReflectionHelpers.getField(dialog, "mHandler");
        dialogThread.post(() -> {
            // The first EditText found in the dialog's view tree takes the code, and the positive
            // button submits it.
            findEditText(dialog.getWindow().getDecorView()).setText(code);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        // Waiting for dismissal keeps the next call from picking up this same dialog as the latest
        // one.
        WatchRadio.waitFor(() -> !dialog.isShowing(), 10000);
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null if the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Parcel parcel(MultiSimDeviceInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start, so reads begin at the first field written.
        parcel.setDataPosition(0);
        return parcel;
    }
}
