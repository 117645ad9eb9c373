/*
 * Robolectric tests of the eSIM screens from ESimStartBleActivity through search, link, setup,
 * download and profile actions, run against the watch and SM-DP+ objects from the testing
 * packages. setUp points the network at the local server, grants location, enables GPS, sets a SIM
 * operator, installs the card on the watch and clears BleManager's link maps. welcome gets past
 * the guide, and next waits for an activity start and builds the started activity. setUpWatch puts
 * the watch and ESimSdk in the state the start screens leave them in, and openList and act drive
 * the profile rows. Each test reads the card afterwards to see what reached the watch.
 */
package com.dalbevio.smartwear.esim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cmcc.server.ICMCCRemoteService;
import com.cmcc.server.IOpenMultiSim;
import com.cmcc.server.IServiceBinder;
import com.dalbevio.noblelpa.SmdpServerTe;
import com.dalbevio.noblelpa.ble.BleReference;
import com.dalbevio.noblelpa.utils.ShareUtils;
import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.EsimWatch;
import com.dalbevio.smartwear.testing.WatchRadio;
import com.fuyunhealth.guard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import app.core.framework.AppSettingsNavigator;
import app.core.wear.ble.BleManager;
import lib.shared.wear.device.ble.BleDeviceManager;
import stub.server.EsimApi;
import stub.watch.EsimCard;
import stub.watch.Watch;

/**
 * The eSIM pages' jobs, from the welcome page on, against the watch and SM-DP+ stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalbevio.smartwear.core.CoreTest.AgreedEarlierApp.class)
public class EsimScreensTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own card with one test profile;
     * its profiles and states show what the watch did.
     */
    private final EsimCard card = EsimWatch.cardWithTestProfile();
    private Application app;
    /**
     * The BluetoothDevice that EsimWatch.install returns for the card.
     */
    private BluetoothDevice watch;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        AppSettingsNavigator.initNetwork(app, "http://127.0.0.1:" + AppTest.server().port() + "/");
        // Location permission and an enabled GPS provider are in place before any screen that
        // scans is opened.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        watch = EsimWatch.install(card);
        // A new app process: no BLE link up.
        ((Map<?, ?>) ReflectionHelpers.getField(BleManager.getInstance(), "states")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(BleManager.getInstance(), "gatts")).clear();
    }

    @Test
    public void startingESimGuidesThenFindsPairsAndLinksTheWatch() {
        ESimStartBleActivity welcome = welcome();
        ESimBleSearchActivity search = next(welcome, ESimBleSearchActivity.class);
        // The test waits until scanState reaches 3 before clicking R.id.es to link the found
        // watch.
        WatchRadio.waitFor(() -> search.scanState == 3, 10000);
        search.findViewById(R.id.es).performClick();

        ESimBleActivity link = next(search, ESimBleActivity.class);
        // Linking bonds the watch, marks ESimSdk linked and passes the watch's address to the link
        // page as bleMac.
        assertEquals(BluetoothDevice.BOND_BONDED, watch.getBondState());
        assertTrue(ESimSdk.getInstance().linked);
        assertEquals(watch.getAddress(), link.bleMac);
        assertEquals(app.getString(R.string.md), ((TextView) link.findViewById(R.id.a03)).getText().toString());
    }

    @Test
    public void startingESimOnAWatchInUseShowsItConnectedAndSetsItUp() {
        // A watch paired before and already connected makes the welcome page go straight to
        // ESimBleActivity, skipping the search.
        WatchRadio.pairedBefore();
        shadowOf(watch).setConnected(true);
        ESimBleActivity link = next(welcome(), ESimBleActivity.class);
        assertTrue(link.actionButton.isEnabled());
        assertEquals(app.getString(R.string.md), ((TextView) link.findViewById(R.id.a03)).getText().toString());
        link.findViewById(R.id.dw).performClick();
        // Setup after R.id.dw runs asynchronously, so the test polls for up to 30 s for the next
        // activity.
        WatchRadio.waitFor(() -> shadowOf(link).peekNextStartedActivity() != null, 30000);

        assertEquals(ESimServiceListActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        // Setup read the card's single profile into the SDK.
        assertEquals(1, ESimSdk.getInstance().profiles.size());
    }

    /** The watch page opens eSIM for its watch; the guide goes on to the watch. */
    private ESimStartBleActivity welcome() {
        // The watch page's extras: personId, sn and the watch's BLE name.
        Intent start = new Intent(app, ESimStartBleActivity.class).putExtra("personId", "1").putExtra("sn", "SN0001")
                .putExtra("bleName", Watch.get().name);
        ESimStartBleActivity welcome = Robolectric.buildActivity(ESimStartBleActivity.class, start).setup().get();
        // R.id.e9 opens the guide, which shows R.id.dj. The guide was started for a result, so
        // RESULT_OK with no data is delivered back by hand after R.id.dk.
        welcome.findViewById(R.id.e9).performClick();
        ESimGuideActivity guide = next(welcome, ESimGuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.dj).getVisibility());
        guide.findViewById(R.id.dk).performClick();
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return welcome;
    }

    @Test
    public void aDownloadShowsItsProgressAndEndsOnTheListWithTheNewProfile() throws Exception {
        // The watch is set up first, and the operator app is installed so the guide has a
        // launchable package to open.
        setUpWatch();
        installOperatorApp("com.cmic.heduohao");
        ESimServiceListActivity menu = Robolectric.buildActivity(ESimServiceListActivity.class).setup().get();
        menu.findViewById(R.id.o_).performClick();
        ESimGuideActivity guide = next(menu, ESimGuideActivity.class);
        guide.findViewById(R.id.dj).performClick();
        // The dialog's positive button confirms, after which the guide starts the operator app's
        // package.
        ShadowDialog.getLatestDialog().findViewById(com.dalbevio.smarthealth.R.id.btn_positive).performClick();
        assertEquals("com.cmic.heduohao", shadowOf(guide).getNextStartedActivity().getPackage());

        // The operator app downloads through the China Mobile service.
        shadowOf(app.getPackageManager()).setPackagesForUid(10101, "com.cmic.heduohao");
        ShadowBinder.setCallingUid(10101);
        IServiceBinder gate = (IServiceBinder) Robolectric.buildService(ICMCCRemoteService.class).create().get().onBind(new Intent());
        String code = EsimApi.smdp.activationCode("CMCC-0003");
        ((IOpenMultiSim) gate.getServiceBinder("com.cmic.heduohao")).downloadEsimProfile(code, 7, EsimApi.sign(EsimApi.operatorKeys.get("cmcc"), code + 7));
        // The request is only stored; pendingDownload turns true once the service has taken it,
        // for up to 20 s.
        WatchRadio.waitFor(() -> ESimSdk.getInstance().pendingDownload, 20000);

        // Back home, the pending download is handed over.
        ESimDownloadActivity download = Robolectric.buildActivity(ESimDownloadActivity.class,
                new Intent(app, ESimDownloadActivity.class).putExtra("operator", ESimSdk.getInstance().pendingOperator)).setup().get();
        assertEquals(app.getString(R.string.dm), download.actionButton.getText().toString());
        WatchRadio.waitFor(() -> download.enabledFlag, 60000);
        download.actionButton.performClick();

        ESimServiceActivity list = next(download, ESimServiceActivity.class);
        // The finished download leaves two items in the list and two profiles on the card.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(2, card.profiles.size());
    }

    @Test
    public void theProfileListEnablesDisablesAndDeletesOnTheWatch() throws Exception {
        // The second profile is added before setUpWatch, so the SDK reads both when it
        // initialises.
        EsimCard.Profile second = new EsimCard.Profile();
        second.iccid = "98681021436587090023";
        card.profiles.add(second);
        setUpWatch();

        ESimServiceActivity list = openList();
        // R.id.ec on row 1 leaves the card's states at 0 and 1 and the SDK's copy of row 1 at 1.
        act(list, 1, R.id.ec);
        assertEquals(List.of(0, 1), List.of(card.profiles.get(0).state, second.state));
        assertEquals(1, ESimSdk.getInstance().profiles.get(1).getState());

        // Each action opens a fresh list built from the SDK's current profiles.
        act(openList(), 1, R.id.ea);
        assertEquals(0, second.state);
        ESimServiceActivity last = openList();
        // R.id.ds deletes row 1: one profile is left on the card and one item in the list.
        act(last, 1, R.id.ds);
        assertEquals(1, card.profiles.size());
        assertEquals(1, last.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aWatchOutOfReachEndsTheSearchInRetry() {
        // The watch is out of range, so no scan can find it.
        WatchRadio.watch().inRange = false;
        Intent intent = new Intent(app, ESimBleSearchActivity.class).putExtra("sn", "SN0001").putExtra("bleName", Watch.get().name);
        ESimBleSearchActivity search = Robolectric.buildActivity(ESimBleSearchActivity.class, intent).setup().get();
        WatchRadio.waitFor(() -> search.scanTimer != null, 5000);
        // Once the timer exists, the countdown is cut to 1000 so the scan ends fast. scanState 1
        // shows R.id.qk, and R.id.eb then shows R.id.qq.
        search.scanCountdown = 1000;
        WatchRadio.waitFor(() -> search.scanState == 1, 5000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.qk).getVisibility());
        search.findViewById(R.id.eb).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.qq).getVisibility());
    }

    @Test
    public void aFailedDownloadShowsTheFailureAndOffersItAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only SmdpServerTe is set up here, on a plain activity and a link from EsimWatch, without
        // setUpWatch.
        SmdpServerTe.getInstance().init(activity, EsimWatch.link(activity, card), ESimSdk.getInstance(), true);
        shadowOf(app.getPackageManager()).setPackagesForUid(10101, "com.cmic.heduohao");
        ShadowBinder.setCallingUid(10101);
        ShareUtils.setParam(app, "esimConfirm", true);
        IServiceBinder gate = (IServiceBinder) Robolectric.buildService(ICMCCRemoteService.class).create().get().onBind(new Intent());
        // The code is made for "CMCC-0004" and then rewritten to "CMCC-9999". The signature is
        // computed over the rewritten code, so only the code's content differs from a good
        // request.
        String code = EsimApi.smdp.activationCode("CMCC-0004").replace("CMCC-0004", "CMCC-9999");
        ((IOpenMultiSim) gate.getServiceBinder("com.cmic.heduohao")).downloadEsimProfile(code, 7, EsimApi.sign(EsimApi.operatorKeys.get("cmcc"), code + 7));
        WatchRadio.waitFor(() -> ESimSdk.getInstance().pendingDownload, 20000);
        // Built without extras. A dialog with R.string.fd follows, and the button shows
        // R.string.dl and stays enabled.
        ESimDownloadActivity download = Robolectric.buildActivity(ESimDownloadActivity.class).setup().get();
        WatchRadio.waitFor(() -> ShadowDialog.getLatestDialog() != null, 60000);

        assertEquals(app.getString(R.string.fd), ((TextView) ShadowDialog.getLatestDialog().findViewById(com.dalbevio.smarthealth.R.id.text_content)).getText().toString());
        assertEquals(app.getString(R.string.dl), download.actionButton.getText().toString());
        assertTrue(download.actionButton.isEnabled());
    }

    private ESimServiceActivity openList() {
        // The SDK's profiles go in the "profiles" extra as a new ArrayList.
        Intent intent = new Intent(app, ESimServiceActivity.class).putExtra("profiles", new ArrayList<>(ESimSdk.getInstance().profiles));
        return Robolectric.buildActivity(ESimServiceActivity.class, intent).setup().get();
    }

    /** Taps a row's button, confirms, and waits for the result the list shows. */
    private void act(ESimServiceActivity list, int row, int button) {
        // Waits for the row's holder, clicks the button, confirms the dialog, then waits up to 20
        // s for resultReceived.
        WatchRadio.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(row) != null, 5000);
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalbevio.smarthealth.R.id.btn_positive).performClick();
        WatchRadio.waitFor(() -> list.resultReceived, 20000);
    }

    /** The watch paired, linked and set up for eSIM, as the start of the pages leaves it. */
    private void setUpWatch() throws Exception {
        // The order matters: pair, init BleManager, select the watch, reset and bind the SDK, init
        // it on a worker, then init SmdpServerTe with the live BLE link. esimConfirm is set to
        // false last.
        WatchRadio.pairedBefore();
        BleManager.getInstance().init(app);
        BleDeviceManager.getInstance().selectDevice(watch.getAddress());
        ESimSdk sdk = ESimSdk.getInstance();
        sdk.reset();
        sdk.bindDevice(Watch.get().name, watch.getAddress());
        AppTest.onWorker(sdk::init);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmdpServerTe.getInstance().init(activity, BleReference.getBle(), sdk, true);
        ShareUtils.setParam(app, "esimConfirm", false);
    }

    /** An operator's app installed on the phone, with its launcher page. */
    private void installOperatorApp(String name) throws Exception {
        // A component named after the package plus ".Main" with a MAIN/LAUNCHER filter, so the
        // package has a launcher activity the platform can find.
        ComponentName main = new ComponentName(name, name + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits up to 10 s for a start and consumes it. The type is asserted, and the activity is
        // built from the same intent so its extras carry through.
        WatchRadio.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
