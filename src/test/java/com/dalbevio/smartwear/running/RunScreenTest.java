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

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.common.feature.running.status.RunStatusHolder;
import app.health.feature.running.voice.player.SoundPlayer;
import lib.kit.app.running.bus.event.StartRunEvent;

/** Issue 6: a run in progress, started from the sport tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunScreenTest {

    /** The sport tab's start with a goal, up to the run screen after its countdown. */
    static <T extends BaseRunningActivity> T startRun(int page, Class<T> screen, String goalType, String goalValue) {
        Sport.grantLocation();
        Sport.battery(80);
        HomeActivity home = Sport.home();
        SportFragment sport = Sport.sportTab(home);
        BaseSportFragment start = Sport.page(sport, page);
        AppTest.idleUntil(() -> start.currentPerson != null, 10000);
        Sport.prepareServices();
        EventBus.getDefault().post(new StartRunEvent(goalType, goalValue, "175", "68.5", "1990-06-15"));
        T run = Screens.open(Sport.started(screen, 10000));
        Sport.runServices();
        Sport.seconds(6);
        return run;
    }

    static void longPress(android.view.View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Sport.runServices();
    }

    static String time(BaseRunningActivity run) {
        List<String> texts = Screens.texts(run);
        return texts.get(texts.indexOf("用时") - 1);
    }

    static int seconds(String time) {
        String[] hms = time.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void outdoorRunFromStartToResult() throws Exception {
        RunningOutdoorActivity run = startRun(0, RunningOutdoorActivity.class, "1", "3");
        List<String> played = SoundPlayer.getInstance(run).played;
        assertTrue(played.toString(), played.containsAll(List.of("soundeffect/N01.mp3", "soundeffect/N02.mp3", "soundeffect/N03.mp3")));
        assertEquals(RunningStatus.RUNNING, RunStatusHolder.getInstance().status);

        for (int i = 0; i < 30; i++) {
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
        assertEquals(pausedAt, time(run));
        Sport.click(run.buttonView.startButton);
        Sport.runServices();
        Sport.seconds(3);
        assertTrue(played.contains("voice/Rresume.mp3"));
        assertEquals(seconds(pausedAt) + 3, seconds(time(run)));

        Sport.click(run.buttonView.pauseButton);
        longPress(run.buttonView.stopButton.getImageView());
        Intent result = Sport.started(RunningOutdoorResultActivity.class, 15000);
        assertEquals(runId, result.getStringExtra("run_id"));
        JsonObject stored = Sport.call("sport/run/getRunData", "runId=" + runId).getAsJsonObject("data");
        assertEquals(2, stored.get("runStatus").getAsInt());
        assertEquals(seconds(pausedAt) + 3, stored.get("timeSpent").getAsInt());
        assertTrue(stored.get("distance").getAsFloat() > 270);
        assertFalse(stored.get("thumbnail").getAsString().isEmpty());
    }
}
