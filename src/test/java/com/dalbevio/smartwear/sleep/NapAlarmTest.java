/*
 * Tests of the nap alarm. startSixMinuteNap waits for the background tracks, keeps the first one,
 * picks the first mode (shown as 6) and toggles the alarm on; it then runs the started
 * AlarmService and returns it. One test fires the scheduled alarm through the shadow AlarmManager,
 * checks the ring, and opens the end screen from the ring notification. The other toggles again to
 * stop early and opens the end screen the activity started. slept derives the expected duration
 * text from the alarm task the end screen holds.
 */
package com.dalbevio.smartwear.sleep;

import static com.dalbevio.smartwear.testing.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.dalbevio.smartwear.sleep.service.AlarmService;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.framework.player.PlayerManager;
import lib.core.feature.asmr.VolumeManager;

/**
 * Issue 10, jobs 1 and 2: a nap with a background track counts down, rings when the alarm fires
 * and shows the time slept; stopped early it shows the shorter time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class NapAlarmTest {
    /**
     * Track players are keyed by this base plus the track path, on the port that
     * StubServer.portSetting gives.
     */
    private static final String BASE = "http://127.0.0.1:" + stub.server.StubServer.portSetting() + "/";

    private AlarmService startSixMinuteNap(AsmrAlarmActivity activity) {
        // R.id.f0 is tapped only after bgmList has loaded, so its first entry exists.
        idleUntil(() -> VolumeManager.getInstance().bgmList != null, 10000);
        activity.findViewById(R.id.f0).performClick();
        AlarmMusic first = VolumeManager.getInstance().bgmList.get(0);
        // The first track is clicked only when it is not already the current background music.
        if (!first.equals(VolumeManager.getInstance().getBgmMusic())) {
            activity.bgmPopup.musicList.onItemClickListener.onItemClick(null, first, 0);
        }
        activity.bgmPopup.dismiss();
        activity.modeList.getChildAt(0).performClick();
        assertEquals("6", ((TextView) activity.findViewById(R.id.a85)).getText().toString());
        activity.toggleButton.performClick();
        AlarmService service = SleepTestApp.runStartedService(RuntimeEnvironment.getApplication(), AlarmService.class);
        // A six-minute mode gives a duration of 360, six times 60.
        assertEquals(360, service.alarmTask.getDuration());
        assertNotNull("background track plays", PlayerManager.getInstance().getPlayer(BASE + first.getPath()));
        return service;
    }

    @Test
    public void napRingsAndItsNotificationOpensTheTimeSlept() throws Exception {
        AsmrAlarmActivity activity = Robolectric.buildActivity(AsmrAlarmActivity.class).setup().get();
        AlarmService service = startSixMinuteNap(activity);
        TextView remaining = activity.findViewById(R.id.a08);
        // 05:59 is one second into the 360-second countdown.
        idleUntil(() -> "05:59".equals(remaining.getText().toString()), 5000);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm must fall 360,000 ms after the task's start time, within 1000 ms
        // either way.
        assertEquals(service.alarmTask.getStartTime() + 360_000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 1000);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the alarm and idling moves the service to phase 2, with the ring from the app's
        // assets playing.
        assertEquals(2, service.phase);
        assertTrue(service.ringPlaying);
        assertNotNull("ring plays", PlayerManager.getInstance().getPlayer("file:///android_asset/ring/common.mp3"));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ring notification has id 10000; the intent saved in its content intent is used to
        // build the end screen.
        Notification ring = shadowOf(notifications).getNotification(10000);
        Intent open = shadowOf(ring.contentIntent).getSavedIntent();
        AsmrAlarmEndActivity end = Robolectric.buildActivity(AsmrAlarmEndActivity.class, open).setup().get();
        assertEquals(slept(end), ((TextView) end.findViewById(com.dalbevio.smarthealth.R.id.tv_duration)).getText().toString());
        // One second after the end screen is up, the ring's player is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the end screen ends the ring", PlayerManager.getInstance().getPlayer("file:///android_asset/ring/common.mp3"));
    }

    @Test
    public void stoppedEarlyTheEndScreenShowsTheShorterTime() {
        AsmrAlarmActivity activity = Robolectric.buildActivity(AsmrAlarmActivity.class).setup().get();
        AlarmService service = startSixMinuteNap(activity);
        // The second toggle stops the nap: the service stops itself, the background track's player
        // is removed, and the activity starts the end screen.
        activity.toggleButton.performClick();
        assertFalse(activity.alarmRunning);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(PlayerManager.getInstance().getPlayer(BASE + VolumeManager.getInstance().getBgmMusic().getPath()));
        Intent open = shadowOf(activity).getNextStartedActivity();
        AsmrAlarmEndActivity end = Robolectric.buildActivity(AsmrAlarmEndActivity.class, open).setup().get();
        assertEquals(slept(end), ((TextView) end.findViewById(com.dalbevio.smarthealth.R.id.tv_duration)).getText().toString());
        assertTrue(end.alarmTask.getEndTime() < end.alarmTask.getOriginStartTime() + 360_000);
    }

    /** The time slept as the task gives it: here, a nap a host ends within seconds. */
    private static String slept(AsmrAlarmEndActivity end) {
        // Integer division drops the remainder, so 4,500 ms give 4, shown as "4秒"; the check for 0
        // to 59 keeps the result to plain seconds.
        long seconds = (end.alarmTask.getEndTime() - end.alarmTask.getOriginStartTime()) / 1000;
        assertTrue(seconds >= 0 && seconds < 60);
        return seconds + "秒";
    }
}
