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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A goal from the run settings page and the start button lead through the checks to the run screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunTest {

    @Test
    public void theGoalChosenOnTheRunSettingsPageStartsTheRun() throws InterruptedException {
        Sport.grantLocation();
        Sport.battery(80);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment run = Sport.page(sport, 0);
        AppTest.idleUntil(() -> run.currentPerson != null, 10000);
        // A goal type that is no number is dropped by the page's handler: nothing starts.
        Sport.setGoal(run, "distance", "1");
        AppTest.idleUntil(() -> true, 500);
        assertTrue(Sport.notStarted(RunningOutdoorActivity.class));
        // 目标 → 1 km → 开始 (the entry takes one tap in half a second).
        Thread.sleep(500);
        Sport.setGoal(run, "1", "1");
        Intent started = Sport.started(RunningOutdoorActivity.class, 10000);
        assertEquals(1, started.getIntExtra("goal_type", -1));
        assertEquals("1", started.getStringExtra("goal_value"));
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
