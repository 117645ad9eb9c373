/*
 * Runs the sport tab's start flow and the live run screens under Robolectric. startRun grants
 * location, sets the battery, opens home, picks the tab page, waits for the person, sets a goal,
 * opens the run screen and idles six seconds past the countdown. move() feeds steps and locations
 * two seconds apart and keeps its progress in the static step, so each call carries on north from
 * where the last stopped, across tests as well. Screen figures are read from Screens.texts by
 * finding a label and taking its neighbour: time() reads the text before 用时 and km() the text
 * after 公里. ResultTest reuses startRun, move and longPress.
 */
package com.dalbevio.smartwear.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.common.feature.running.status.RunStatusHolder;
import app.health.feature.running.voice.player.SoundPlayer;

/** Issue 6: a run in progress, started from the sport tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunScreenTest {

    /** The sport tab's start with a goal, up to the run screen after its countdown. */
    static HomeActivity home;

    /**
     * Location permission and an 80% battery are set before home opens; the home is kept in the
     * static field.
     */
    static <T extends BaseRunningActivity> T startRun(int page, Class<T> screen, String goalType, String goalValue) {
        Sport.grantLocation();
        Sport.battery(80);
        home = Sport.home();
        return startRun(home, page, screen, goalType, goalValue);
    }

    static <T extends BaseRunningActivity> T startRun(HomeActivity home, int page, Class<T> screen, String goalType, String goalValue) {
        SportFragment sport = Sport.sportTab(home);
        sport.contentPager.setCurrentItem(page);
        BaseSportFragment start = Sport.page(sport, page);
        // The person loads in the background, and the start needs it before the goal is set.
        AppTest.idleUntil(() -> start.currentPerson != null, 10000);
        // Services are prepared before the goal starts the run and run once the screen is open;
        // the six seconds after that cover the countdown.
        Sport.prepareServices();
        Sport.setGoal(start, goalType, goalValue);
        T run = Screens.open(Sport.started(screen, 10000));
        Sport.runServices();
        Sport.seconds(6);
        return run;
    }

    static void longPress(android.view.View view) {
        // Only ACTION_DOWN is sent, with no UP, so the view sees a finger held down. Idling the
        // main looper for 2500 ms lets a delayed long-press handler of up to that length fire.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Runs the services so the stop that the press triggered reaches them.
        Sport.runServices();
    }

    static String time(BaseRunningActivity run) {
        List<String> texts = Screens.texts(run);
        // If 用时 is missing, indexOf gives −1 and get(−2) throws.
        return texts.get(texts.indexOf("用时") - 1);
    }

    static int seconds(String time) {
        String[] hms = time.split(":");
        // Needs exactly three colon-separated parts: "00:01:05" gives 0·3600 + 1·60 + 5 = 65.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void outdoorRunFromStartToResult() throws Exception {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "1", "3");
        List<String> played = SoundPlayer.getInstance(run).played;
        // All three N0x effects have to have played by the time the countdown is over.
        assertTrue(played.toString(), played.containsAll(List.of("soundeffect/N01.mp3", "soundeffect/N02.mp3", "soundeffect/N03.mp3")));
        assertEquals(RunningStatus.RUNNING, RunStatusHolder.getInstance().status);

        for (int i = 0; i < 30; i++) {
            // Samples 0.0001° (about 11 m) apart every two simulated seconds give a pace of around
            // 3 minutes per km, hence the 3'xx" pattern.
            Sport.fix(31.2304 + i * 0.0001, 121.4737);
            Sport.seconds(2);
        }
        List<String> texts = Screens.texts(run);
        assertTrue(texts.toString(), texts.contains("0.27") && texts.contains("19") && texts.get(texts.indexOf("配速") - 1).matches("3'\\d\\d\""));
        assertTrue(run.getMapHelper().polyline.getPoints().size() >= 25);

        Sport.click(run.buttonView.pauseButton);
        Sport.runServices();
        assertEquals(RunningStatus.PAUSE, RunStatusHolder.getInstance().status);
        assertTrue(played.contains("voice/Rpause.mp3"));
        String runId = run.runId;
        String pausedAt = time(run);
        Sport.seconds(5);
        // While paused, the time shown has to stay the same over five seconds.
        assertEquals(pausedAt, time(run));
        Sport.click(run.buttonView.startButton);
        Sport.runServices();
        Sport.seconds(3);
        assertTrue(played.contains("voice/Rresume.mp3"));
        // After resuming and three seconds, exactly three seconds have to be added to the paused
        // time.
        assertEquals(seconds(pausedAt) + 3, seconds(time(run)));

        Sport.click(run.buttonView.pauseButton);
        longPress(run.buttonView.stopButton.getImageView());
        Intent result = Sport.started(RunningOutdoorResultActivity.class, 15000);
        assertEquals(runId, result.getStringExtra("run_id"));
        JsonObject stored = Sport.call("sport/run/getRunData", "runId=" + runId).getAsJsonObject("data");
        assertEquals(2, stored.get("runStatus").getAsInt());
        // The server's copy has the same time spent, a distance over 270 m and a thumbnail that is
        // not empty.
        assertEquals(seconds(pausedAt) + 3, stored.get("timeSpent").getAsInt());
        assertTrue(stored.get("distance").getAsFloat() > 270);
        assertFalse(stored.get("thumbnail").getAsString().isEmpty());

        // With location off, the GPS tip's link (permission held) opens the location settings.
        shadowOf((android.location.LocationManager) run.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf((android.location.LocationManager) run.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        run.gpsView.setGpsState(10);
        android.widget.TextView tip = run.gpsView.tipsView.findViewById(com.fuyunhealth.guard.R.id.a86);
        ((android.text.Spanned) tip.getText()).getSpans(0, tip.length(), android.text.style.ClickableSpan.class)[0].onClick(tip);
        Sport.startedAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, 5000);
    }

    /** The first indoor run from the sport tab (the wear note is confirmed), after its countdown. */
    static com.dalbevio.smartwear.running.activity.RunningIndoorActivity indoorRun() {
        Sport.grantLocation();
        Sport.battery(80);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        com.dalbevio.smartwear.running.activity.RunningFragment page = (com.dalbevio.smartwear.running.activity.RunningFragment) Sport.page(sport, 0);
        AppTest.idleUntil(() -> page.currentPerson != null, 10000);
        Sport.click(home.findViewById(com.fuyunhealth.guard.R.id.us));
        Sport.prepareServices();
        // Goal type "2" with 1800 is a time goal; 1800 s shows as 目标 00:30:00, as asserted in
        // indoorRunCountsStepsWithoutAMap.
        Sport.setGoal(page, "2", "1800");
        // The first indoor run shows a note that has to be confirmed before the run screen starts.
        android.app.Dialog note = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Sport.click(Sport.byText(note.getWindow().getDecorView(), "知道了"));
        com.dalbevio.smartwear.running.activity.RunningIndoorActivity run =
                Screens.open(Sport.started(com.dalbevio.smartwear.running.activity.RunningIndoorActivity.class, 10000));
        Sport.runServices();
        Sport.seconds(6);
        return run;
    }

    @Test
    public void indoorRunCountsStepsWithoutAMap() throws Exception {
        com.dalbevio.smartwear.running.activity.RunningIndoorActivity run = indoorRun();
        assertTrue(run.findViewById(com.fuyunhealth.guard.R.id.rl) == null);
        for (int i = 1; i <= 20; i++) {
            // Cumulative step counts of 5, 10 and so on up to 100, two seconds apart, with no
            // location at all.
            Sport.steps(i * 5);
            Sport.seconds(2);
        }
        List<String> texts = Screens.texts(run);
        assertTrue(texts.toString(), !texts.get(texts.indexOf("公里") - 1).equals("0.00"));
        assertTrue(texts.toString(), texts.contains("目标 00:30:00"));
    }

    @Test
    public void walkHasItsOwnScreen() throws Exception {
        com.dalbevio.smartwear.running.activity.RunningWalkActivity walk =
                startRun(1, com.dalbevio.smartwear.running.activity.RunningWalkActivity.class, "0", "");
        assertEquals(com.dalbevio.smartwear.running.model.enums.RunningType.WALKING, walk.runningType);
        for (int i = 0; i < 10; i++) {
            // Samples 0.00005° (about 5.5 m) apart every three seconds.
            Sport.fix(31.2304 + i * 0.00005, 121.4737);
            Sport.seconds(3);
        }
        assertTrue(Screens.texts(walk).toString(), !Screens.texts(walk).contains("0.00"));
    }

    @Test
    public void rideKeepsTheScreenOn() throws Exception {
        com.dalbevio.smartwear.running.activity.RunningCyclingActivity ride =
                startRun(2, com.dalbevio.smartwear.running.activity.RunningCyclingActivity.class, "0", "");
        assertEquals(com.dalbevio.smartwear.running.model.enums.RunningType.CYCLING, ride.runningType);
        // The cycling screen's window has to carry FLAG_KEEP_SCREEN_ON.
        assertTrue((ride.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** The runner goes on north for that many 2-second steps of 11 m. */
    static void move(int steps) {
        for (int i = 0; i < steps; i++) {
            // The step count is six times the running index, so it keeps rising from call to call,
            // as does the latitude.
            Sport.steps(step * 6);
            Sport.fix(31.2304 + (step++) * 0.0001, 121.4737);
            Sport.seconds(2);
        }
    }

    /**
     * Shared by every move() call in the JVM and never reset here, so positions only grow.
     */
    static int step;

    static float km(BaseRunningActivity run) {
        List<String> texts = Screens.texts(run);
        // Throws if 公里 is missing or the next text is not a number.
        return Float.parseFloat(texts.get(texts.indexOf("公里") + 1));
    }

    @Test
    public void aDistanceGoalIsPromptedNearHalfwayAndAtTheGoal() {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "1", "1");
        List<String> played = SoundPlayer.getInstance(run).played;
        // Moves one step at a time while under 0.48 km of the 1 km goal, checking each time that
        // the halfway prompt has not played; five more steps, about 55 m, then have to bring it.
        while (km(run) < 0.48f) {
            assertFalse(played.contains("voice/Rhalf_goal.mp3"));
            move(1);
        }
        move(5);
        assertTrue(km(run) + " km: " + played, played.contains("voice/Rhalf_goal.mp3"));
        while (km(run) < 0.98f) {
            assertFalse(played.contains("voice/Rfinish_goal.mp3"));
            move(1);
        }
        move(5);
        assertTrue(km(run) + " km: " + played, played.contains("voice/Rfinish_goal.mp3"));
    }

    @Test
    public void halfwayAndGoalArePrompted() {
        // A 60 s time goal. About 12 s in, the halfway prompt is still silent; after 10 more steps
        // (about 32 s) it has played, and after 20 more (about 72 s) the finish prompt has too.
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "2", "60");
        List<String> played = SoundPlayer.getInstance(run).played;
        move(6);
        assertFalse(played.contains("voice/Rhalf_goal.mp3"));
        move(10);
        assertTrue(played.toString(), played.contains("voice/Rhalf_goal.mp3"));
        assertFalse(played.contains("voice/Rfinish_goal.mp3"));
        move(20);
        assertTrue(played.toString(), played.contains("voice/Rfinish_goal.mp3"));
    }

    @Test
    public void lockScreenShowsTheRunUntilUnlocked() {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "0", "");
        Sport.seconds(10);
        run.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Turning the screen off and then on during a run has to start the lock screen activity.
        run.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Sport.seconds(1);
        com.dalbevio.smartwear.running.activity.RunningMainLockActivity lock =
                Screens.open(Sport.started(com.dalbevio.smartwear.running.activity.RunningMainLockActivity.class, 5000));
        Sport.seconds(1);
        String before = Screens.texts(lock).toString();
        Sport.seconds(3);
        String after = Screens.texts(lock).toString();
        // The lock screen's texts have to change within three seconds, showing that it updates
        // live.
        assertFalse(before + after, before.equals(after));
        // ACTION_USER_PRESENT, sent when the device is unlocked, has to finish the lock screen.
        lock.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Sport.seconds(1);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void anUnqualifiedRunIsNotKept() {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "0", "");
        // Only a few seconds with no movement. The end dialog's confirm button ends the run with
        // the invalid-record toast and no result screen.
        Sport.seconds(5);
        Sport.click(run.buttonView.pauseButton);
        longPress(run.buttonView.stopButton.getImageView());
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Sport.click(Sport.byText(ask.getWindow().getDecorView(), "结束运动"));
        Sport.seconds(2);
        assertEquals("运动已结束，本次运动记录视为无效", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Sport.notStarted(RunningOutdoorResultActivity.class));
    }

    @Test
    public void aRunCutOffIsOfferedAndResumedAtTheNextStart() {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "0", "");
        // 30 steps make about 60 simulated seconds and about 330 m, enough for the asserted
        // distance and duration.
        move(30);
        float distance = km(run);
        long time = app.common.feature.running.db.RunDatabase.getInstance().lastRow(run.runId).getDuration();
        assertTrue(distance > 0 && time > 50);
        // The app's process is gone; its next start finds the run open on the server and in the
        // store, and offers it once home has the sport titles.
        Sport.newProcess();
        // The application's onCreate is called again by hand, as a new process would call it.
        RuntimeEnvironment.getApplication().onCreate();
        HomeActivity again = Sport.restart();
        AppTest.idleUntil(() -> again.getRunningHelper().dialog != null && again.getRunningHelper().dialog.isShowing(), 10000);
        Sport.click(Sport.byText(again.getRunningHelper().dialog.getWindow().getDecorView(), "继续运动"));
        Intent resume = Sport.started(RunningOutdoorActivity.class, 5000);
        assertEquals(run.runId, resume.getStringExtra("running_id"));
        // The resume intent carries the open run's id and key_recover set to true.
        assertTrue(resume.getBooleanExtra("key_recover", false));
        // Services are prepared before the screen opens and run afterwards, in the same order as
        // startRun.
        Sport.prepareServices();
        RunningOutdoorActivity resumed = Screens.open(resume);
        Sport.runServices();
        Sport.seconds(1);
        // The stored figures show, and the run goes on from them.
        assertEquals(distance, km(resumed), 0.001f);
        assertTrue(time(resumed) + " after " + time, seconds(time(resumed)) >= time);
        move(5);
        assertTrue(km(resumed) + " after " + distance, km(resumed) > distance);
        // Five more steps add ten simulated seconds to the stored time.
        assertTrue(time(resumed) + " after " + time, seconds(time(resumed)) >= time + 10);
    }
}
