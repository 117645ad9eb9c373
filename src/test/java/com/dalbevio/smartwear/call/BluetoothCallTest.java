package com.dalbevio.smartwear.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import com.dalbevio.smartwear.testing.AppTest;
import com.dalbevio.smartwear.testing.WatchRadio;

import stub.watch.Watch;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCallTest {
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent intent(Class<?> page, String addr, String bleName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("addr", addr);
        intent.putExtra("personId", "1001");
        intent.putExtra("isShowRecentContactEntry", "false");
        intent.putExtra("bleName", bleName);
        return intent;
    }

    @Test
    public void searchFindsPairsAndConnectsTheWatch() throws Exception {
        ActivityController<BtSearchActivity> controller = Robolectric.buildActivity(BtSearchActivity.class, intent(BtSearchActivity.class, "", Watch.get().name)).setup();
        BtSearchActivity activity = controller.get();
        idle(2500);
        long end = System.currentTimeMillis() + 3000;
        while (activity.findViewById(com.fuyunhealth.guard.R.id.qp).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(10);
        }
        assertEquals(1, activity.deviceList.size());
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 1000);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.fuyunhealth.guard.R.id.dl).performClick();
        idle(3000);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.get().classicAddress);
        assertEquals(BluetoothDevice.BOND_BONDED, watch.getBondState());
        assertEquals(109, shadowOf(activity).getResultCode());
        assertEquals(BleMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithoutTheWatchOffersRetryWhenTheCountdownEnds() throws Exception {
        WatchRadio.watch().inRange = false;
        BtSearchActivity activity = Robolectric.buildActivity(BtSearchActivity.class, intent(BtSearchActivity.class, "", Watch.get().name)).setup().get();
        idle(2500);
        assertEquals(View.VISIBLE, activity.findViewById(com.fuyunhealth.guard.R.id.qq).getVisibility());
        activity.countDownScanTime = 2;
        WatchRadio.waitFor(() -> activity.findViewById(com.fuyunhealth.guard.R.id.qj).getVisibility() == View.VISIBLE, 5000);
        assertEquals("未搜索到设备", activity.resultText.getText().toString());
        assertEquals(View.VISIBLE, activity.retryBtn.getVisibility());
        // The watch comes near: retry finds it.
        Watch.get().inRange = true;
        activity.retryBtn.performClick();
        WatchRadio.waitFor(() -> activity.findViewById(com.fuyunhealth.guard.R.id.qp).getVisibility() == View.VISIBLE, 5000);
        assertEquals(1, activity.deviceList.size());
    }

    @Test
    public void guideAsksForBluetoothAndMovesOnOnceItIsOn() {
        WatchRadio.pairedBefore();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BtMainActivity guide = Robolectric.buildActivity(BtMainActivity.class, intent(BtMainActivity.class, Watch.get().classicAddress, Watch.get().name)).setup().get();
        guide.findViewById(com.fuyunhealth.guard.R.id.dy).performClick();
        idle(500);
        assertTrue(adapter.isEnabled());
        assertTrue(guide.isFinishing());
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devicePageConnectsAndDisconnectsTheCallLink() {
        AppTest.server();
        WatchRadio.pairedBefore();
        DeviceDetailActivity page = Robolectric.buildActivity(DeviceDetailActivity.class, intent(DeviceDetailActivity.class, Watch.get().classicAddress, Watch.get().name)).setup().get();
        // The watch's functions come from the server.
        WatchRadio.waitFor(() -> page.presenter.model.functions != null && page.presenter.model.warning != null, 5000);
        assertEquals(1.0, page.presenter.model.functions.get("btCall"));
        WatchRadio.waitFor(() -> "未连接".contentEquals(page.mTvStatus.getText()), 3000);
        page.mIvConnect.performClick();
        assertEquals("连接中", page.mTvStatus.getText().toString());
        WatchRadio.waitFor(() -> "已连接".contentEquals(page.mTvStatus.getText()), 5000);
        assertEquals(View.VISIBLE, page.mIvDisconnect.getVisibility());
        page.mIvDisconnect.performClick();
        WatchRadio.waitFor(() -> "未连接".contentEquals(page.mTvStatus.getText()), 5000);
        assertEquals(View.VISIBLE, page.mIvConnect.getVisibility());
    }

    @Test
    public void blePairingConnectsOrFailsAfterItsTimeout() {
        BleMainActivity page = Robolectric.buildActivity(BleMainActivity.class, intent(BleMainActivity.class, Watch.get().classicAddress, Watch.get().name)).setup().get();
        WatchRadio.waitFor(() -> page.connectState == 4, 5000);
        WatchRadio.waitFor(() -> page.connectState == 1, 5000);
        assertEquals("已连接", page.statusText.getText().toString());
        assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Watch.get().bleAddress).getBondState());

        WatchRadio.watch().inRange = false;
        BleMainActivity away = Robolectric.buildActivity(BleMainActivity.class, intent(BleMainActivity.class, "", "XWS WATCH0009")).setup().get();
        away.countdownSeconds = 2;
        WatchRadio.waitFor(() -> away.connectState == 5, 5000);
        assertEquals("未搜索到设备", away.statusText.getText().toString());
    }
}
