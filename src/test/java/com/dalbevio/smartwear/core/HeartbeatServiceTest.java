/*
 * Drives BleHeartBeatService through three start commands: the start action, the stop action, then
 * an intent with no action. After each one the test checks the heartbeat timer, the foreground
 * notification or whether the service stopped itself.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.dalbevio.smartwear.ble.BleHeartBeatService;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The watch's keep-alive service: its start, stop and end.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest extends CoreTest {

    @Test
    public void startRunsTheHeartbeatInTheForegroundAndStopEndsIt() {
        // launchWithAction only asks for the service to start. Robolectric records that intent,
        // and the test builds and runs the service from it by hand.
        BleHeartBeatService.launchWithAction(app(), "com.fuyunhealth.guard.ble.heartbeat.start");
        Intent start = shadowOf(app()).getNextStartedService();
        ServiceController<BleHeartBeatService> controller = Robolectric.buildService(BleHeartBeatService.class, start).create().startCommand(0, 1);
        BleHeartBeatService service = controller.get();

        // The start action creates the heartbeat timer and puts the service in the foreground
        // under the heartbeat notification title.
        assertNotNull(service.heartbeatTimer);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app().getString(R.string.heartbeat_notification_title), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The stop action clears the timer. A later command with no action makes the service stop
        // itself, and start ids 1, 2 and 3 keep the commands apart.
        controller.withIntent(new Intent(app(), BleHeartBeatService.class).setAction("com.fuyunhealth.guard.ble.heartbeat.stop")).startCommand(0, 2);
        assertNull(service.heartbeatTimer);
        controller.withIntent(new Intent(app(), BleHeartBeatService.class)).startCommand(0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
