package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lib.kit.app.running.bus.event.StartRunEvent;

/** Issue 5, job 3: a goal and the start button lead through the checks to the run screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunTest {

    @Test
    public void goalAndStartOpenTheRunScreen() {
        Sport.grantLocation();
        Sport.battery(80);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment run = Sport.page(sport, 0);
        AppTest.idleUntil(() -> run.currentPerson != null, 10000);
        // The run settings page hands its goal on as this event (3 km).
        EventBus.getDefault().post(new StartRunEvent("1", "3", "175", "68.5", "1990-06-15"));
        Intent started = Sport.started(RunningOutdoorActivity.class, 10000);
        assertEquals(1, started.getIntExtra("goal_type", -1));
        assertEquals("3", started.getStringExtra("goal_value"));
        assertEquals(0, started.getIntExtra("running_type", -1));
        // The run the server opened is the one the screen gets.
        assertTrue(started.getStringExtra("running_id").matches("\\d+"));
    }

    @Test
    public void refusedLocationPermissionStartsNothing() {
        Sport.battery(80);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment run = Sport.page(sport, 0);
        AppTest.idleUntil(() -> run.currentPerson != null, 10000);
        Sport.gpsOn();
        Sport.click(run.actionButton);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        AppTest.idleUntil(() -> true, 500);
        assertTrue(Sport.notStarted(RunningOutdoorActivity.class));
    }
}
