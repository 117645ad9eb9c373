/*
 * Drives a paired, BLE-connected test watch through the notification listener service and checks
 * what arrives over the radio. setUp reuses the watch tab test's reset of the shared session and
 * app singletons, because those outlive a single test. The order matters: the test pairs the
 * watch, initialises the BLE manager and reports the bond, then waits for the link to connect
 * before it posts anything. The three posts show that only a switched-on app whose text holds a
 * keyword is forwarded, as three frames. A heartbeat then travels the same link.
 */
package com.dalbevio.smartwear.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dalbevio.smartwear.monitor.ble.NotifyListenerService;
import com.dalbevio.smartwear.testing.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.dalbevio.smartwear.core.CoreTest;
import org.robolectric.RuntimeEnvironment;

import app.core.wear.ble.BleCallbacks;
import app.core.wear.ble.BleManager;
import app.kit.core.ble.HeartbeatTask;
import stub.watch.Watch;

/** A monitored app's notification goes to the watch as three frames, under its switch and keywords. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class ForwardingTest extends CoreTest {
    @Before
    public void setUp() {
        new WatchTabTest().setUp();
    }

    /**
     * Builds a posted notification for any package with the given title and text. Its id is 1, its
     * tag is null, its post time is 0, and it belongs to this process's uid and user.
     */
    static StatusBarNotification notification(String pkg, String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n, Process.myUserHandle(), null, 0);
    }

    @Test
    public void matchingNotificationsOfSwitchedOnAppsReachTheWatch() {
        WatchRadio.pairedBefore();
        Watch watch = Watch.get();
        WatchTabTest.openTab();
        BleManager.getInstance().init(RuntimeEnvironment.getApplication());
        BleCallbacks.notifyBonded(watch.bleAddress);
        WatchRadio.waitFor(() -> BleManager.getInstance().isConnected(watch.bleAddress), 3000);
        NotifyListenerService service = Robolectric.buildService(NotifyListenerService.class).create().get();

        // QQ is on with the keyword 快递 (the server's data); 微信 is off.
        service.onNotificationPosted(notification("com.tencent.mobileqq", "张三", "你的快递到了"));
        service.onNotificationPosted(notification("com.tencent.mobileqq", "李四", "晚上吃饭吗"));
        service.onNotificationPosted(notification("com.tencent.mm", "王五", "快递放门口了"));
        // Only the first post passes both the app switch and the keyword check, so three frames
        // means exactly one forwarded notification.
        WatchRadio.waitFor(() -> watch.frames.size() >= 3, 3000);
        assertEquals(3, watch.frames.size());
        assertArrayEquals(new String[]{"com.tencent.mobileqq", "张三", "你的快递到了"}, watch.notifications.get(0));
        // Package frame: FFBE 000A, length 3 + 20, type 00, id, 20 bytes of the package name.
        assertEquals("FFBE000A0017" + "00" + watch.frames.get(0).substring(14, 16) + "14", watch.frames.get(0).substring(0, 18));
        assertEquals(1, watch.notifications.size());
        // The keep-alive heartbeat reaches the connected watch the same way.
        new HeartbeatTask(RuntimeEnvironment.getApplication()).run();
        WatchRadio.waitFor(() -> watch.frames.contains("FFBE00070000"), 3000);
    }
}
