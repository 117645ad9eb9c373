/*
 * Exercises the home screen's watch tab against the test radio and server. It checks what the tab
 * shows for the current watch, how the tab follows the BLE data link, how it unbinds and searches
 * again, how another bound watch is picked, and where it leads when Bluetooth is off. setUp clears
 * the device session and the monitor manager's apps, singletons that outlive a test, and the
 * forwarding and settings tests reuse both setUp and openTab. Most checks wait on WatchRadio
 * because link changes and server replies arrive asynchronously.
 */
package com.dalbevio.smartwear.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.call.BtMainActivity;
import com.dalbevio.smartwear.call.BtSearchActivity;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.CoreTest;
import com.dalbevio.smartwear.running.Sport;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;
import com.dalbevio.smartwear.testing.WatchRadio;
import com.fuyunhealth.guard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.core.feature.launch.main.TabFragmentManager;
import app.core.wear.ble.BleCallbacks;
import app.core.wear.ble.BleManager;
import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.MonitorManager;
import stub.watch.Watch;

/** The watch tab: the bound watches, their link state, reconnecting and picking another watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class WatchTabTest extends CoreTest {
    @Before
    public void setUp() {
        // The user and current device are cleared so that nothing from an earlier test's session
        // remains.
        DeviceSession.getInstance().userInfo = null;
        DeviceSession.getInstance().setCurrentDevice(null);
        MonitorManager.getInstance().setApps(new ArrayList<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The watch tab of home, as the app shows it once the watches and apps arrived. */
    static MonitorFragment openTab() {
        // Opens home with its tabs, clicks the tab whose text is 手表, and takes the tab fragment
        // that is now current.
        HomeActivity home = CoreTest.homeWithTabs();
        Sport.click(Sport.byText(home.findViewById(R.id.pc), "手表"));
        MonitorFragment tab = (MonitorFragment) TabFragmentManager.getCurrentFragment();
        // The tab is returned only once its list holds five apps, and callers rely on those rows
        // being there.
        WatchRadio.waitFor(() -> tab.appRecyclerView.getData().size() == 5, 10000);
        return tab;
    }

    @Test
    public void showsTheWatchAndItsLinkThenReconnects() {
        WatchRadio.pairedBefore();
        Watch watch = WatchRadio.watch();
        MonitorFragment tab = openTab();
        assertEquals("蓝牙名称：XWS WATCH0001", tab.titleText.getText().toString());
        assertEquals("设备编号：860000000000001", tab.subtitleText.getText().toString());
        assertEquals("爸爸的手表", tab.statusText.getText().toString());
        // Paired, but the data link is down: the page offers to reconnect.
        assertEquals(View.VISIBLE, tab.reconnectText.getVisibility());

        // The app's BLE manager brings the data link up; the page follows, and a refresh keeps it.
        BleCallbacks.notifyBonded(watch.bleAddress);
        // Reporting the bond to the BLE manager brings the link up. R.id.oq then refreshes the
        // tab, and the second wait checks that the device list reloaded while the connected label
        // stayed shown.
        WatchRadio.waitFor(() -> tab.connectedText.getVisibility() == View.VISIBLE, 5000);
        tab.getView().findViewById(R.id.oq).performClick();
        WatchRadio.waitFor(() -> tab.deviceList != null && tab.connectedText.getVisibility() == View.VISIBLE, 5000);

        // The watch goes away; on another start the page offers to reconnect, which unpairs both
        // radios and searches again.
        watch.inRange = false;
        // With the watch out of range, the disconnect is awaited before the tab is opened again.
        BleManager.getInstance().disconnect(watch.bleAddress);
        WatchRadio.waitFor(() -> !BleManager.getInstance().isConnected(watch.bleAddress), 3000);
        MonitorFragment again = openTab();
        assertEquals(View.VISIBLE, again.reconnectText.getVisibility());
        // The unbind action removes every bond from the adapter, then starts the search page with
        // the watch's BLE name as an extra.
        again.unbindText.performClick();
        WatchRadio.waitFor(() -> shadowOf(again.activity).peekNextStartedActivity() != null, 3000);
        assertTrue(BluetoothAdapter.getDefaultAdapter().getBondedDevices().isEmpty());
        Intent next = shadowOf(again.activity).getNextStartedActivity();
        assertEquals(BtSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(watch.name, next.getStringExtra("bleName"));
    }

    @Test
    public void picksAnotherBoundWatch() {
        MonitorFragment tab = openTab();
        tab.getView().findViewById(R.id.p2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the dialog opened by R.id.p2 is the second bound watch, which has person id
        // 1002.
        shadowOf(dialog).clickOnItem(1);
        WatchRadio.waitFor(() -> "妈妈的手表".contentEquals(tab.statusText.getText()), 5000);
        assertEquals("蓝牙名称：XWS WATCH0002", tab.titleText.getText().toString());
        assertEquals(1002, DeviceSession.getInstance().getCurrentDevice().getPersonId());
    }

    @Test
    public void bluetoothOffLeadsToTheBluetoothGuide() {
        WatchRadio.pairedBefore();
        MonitorFragment tab = openTab();
        // Bluetooth is turned off only after the tab is open. R.id.xl then starts the guide page
        // with the watch's classic address, and the adapter stays off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tab.getView().findViewById(R.id.xl).performClick();
        Intent next = shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(BtMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Watch.get().classicAddress, next.getStringExtra("addr"));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(tab.deviceList.size() == 2);
    }

    @Test
    public void dataLinkChangesAreRecordedAndADroppedLinkIsConnectedAgain() {
        WatchRadio.pairedBefore();
        String le = WatchRadio.watch().bleAddress;
        MonitorFragment tab = openTab();
        // A move to connecting records 0 and shows the disconnected label; reaching connected
        // shows the connected label.
        tab.onConnectionStateChanged(0, BluetoothProfile.STATE_CONNECTING, le);
        assertEquals(0, (int) tab.connectionStates.get(le));
        assertEquals(View.VISIBLE, tab.disconnectedText.getVisibility());
        tab.onConnectionStateChanged(BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_CONNECTED, le);
        assertEquals(View.VISIBLE, tab.connectedText.getVisibility());
        // A drop from connected records 2 and connects the BLE link again, which the page follows.
        tab.onConnectionStateChanged(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED, le);
        assertEquals(2, (int) tab.connectionStates.get(le));
        // The BLE manager connects again, and the tab then records 1 again.
        WatchRadio.waitFor(() -> BleManager.getInstance().isConnected(le), 3000);
        WatchRadio.waitFor(() -> tab.connectionStates.get(le) == 1, 3000);
        // Other combinations change nothing.
        tab.onConnectionStateChanged(BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_DISCONNECTED, le);
        assertEquals(1, (int) tab.connectionStates.get(le));
    }
}
