/*
 * Checks, under Robolectric with SleepTestApp, the small rules that the sleep feature's models,
 * activities and widgets keep. These cover which nap lengths count as custom, how the alarm
 * countdown and the sleep summary render, when the play config is saved, how the arc turns a
 * position into a percent, and how muted sources are tracked. Each test builds its own objects and
 * reads the results straight from fields, views or preferences.
 */
package com.dalbevio.smartwear.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;
import com.dalbevio.smartwear.sleep.model.AlarmMode;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.dalbevio.smartwear.sleep.service.task.AlarmTask;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;
import com.dalbevio.smartwear.sleep.widget.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.framework.util.PreferenceHelper;

/**
 * The rules the nap, the settings and the player widgets rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class SleepRulesTest {
    @Test
    public void onlyALengthOfNoPresetIsCustom() {
        AlarmMode mode = new AlarmMode();
        // The expected results are that 30 is custom, 20 is one of the presets, and 0, the value
        // of the custom entry, is not itself custom.
        assertTrue(mode.isCustom(30));
        assertFalse(mode.isCustom(20));
        assertFalse("the custom entry itself", mode.isCustom(0));
    }

    @Test
    public void theCountdownShowsTheShareAndTimeLeft() {
        AsmrAlarmActivity activity = Robolectric.buildActivity(AsmrAlarmActivity.class).setup().get();
        // With 600 and 2400 the expected values are 75 and 30:00. 2400 − 600 = 1800 s is 30
        // minutes, and 1800/2400 is 75%, so both the text and the arc show what remains.
        activity.updateProgress(600, 2400);
        assertEquals(75f, activity.progressView.getProgress(), 0.01);
        assertEquals("30:00", activity.elapsedText.getText().toString());
        // With nothing used, the whole 5400 s shows as 90:00; minutes above 60 do not roll into
        // hours.
        activity.updateProgress(0, 5400);
        assertEquals("90:00", activity.elapsedText.getText().toString());
    }

    @Test
    public void theSummaryShowsSecondsUnderAMinuteWholeMinutesAboveAndNothingForAnEndBeforeTheStart() {
        // The span is end time minus origin start. 45 000 ms shows as seconds, and 150 000 ms (2.5
        // minutes) shows as 2 whole minutes. An end 1 s before the start gives empty text.
        assertEquals("45秒", slept(45_000));
        assertEquals("2分钟", slept(150_000));
        assertEquals("", slept(-1000));
    }

    private static String slept(long ms) {
        AlarmTask task = new AlarmTask();
        task.setOriginStartTime(1_000_000);
        task.setEndTime(1_000_000 + ms);
        // The task reaches the end screen as the alarmTask extra; the activity is only created,
        // and the duration text is read from its layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsmrAlarmEndActivity.class).putExtra("alarmTask", task);
        AsmrAlarmEndActivity end = Robolectric.buildActivity(AsmrAlarmEndActivity.class, intent).create().get();
        return ((TextView) end.findViewById(com.dalbevio.smarthealth.R.id.tv_duration)).getText().toString();
    }

    @Test
    public void settingsAreSavedOnlyWhenTheyChange() {
        SharedPreferences preferences = PreferenceHelper.getInstance().preferences;
        // Removing the playConfig key first makes the null check below depend only on the calls
        // made here.
        preferences.edit().remove("playConfig").commit();
        AsmrConfig config = AsmrConfig.getDefaultConfig();
        // Setting PLAY_ONCE and a null music must write nothing, so the default config is expected
        // to hold these values already, and an unchanged value is not saved.
        config.setPlayMode(AsmrConfig.PLAY_ONCE);
        config.setBgm(null);
        assertNull(preferences.getString("playConfig", null));
        AlarmMusic bgm = new AlarmMusic();
        bgm.setId("b1");
        // A music with id b1 is a change, so the saved JSON then holds the quoted id.
        config.setBgm(bgm);
        assertTrue(preferences.getString("playConfig", "").contains("\"b1\""));
        config.setPlayMode(AsmrConfig.PLAY_RANDOM);
        // Changing the mode saves again, and the JSON holds PLAY_RANDOM as playMode 4.
        assertTrue(preferences.getString("playConfig", "").contains("\"playMode\":4"));
    }

    @Test
    public void theArcTakesTheShareOfItsWidthAndSnapsAtItsEnds() {
        // The arc is 300 px wide and 60 px high, given as XML attributes so the constructor reads
        // them as inflation would pass them.
        ArcProgress arc = new ArcProgress(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(com.fuyunhealth.guard.R.attr.arc_width, "300px")
                .addAttribute(com.fuyunhealth.guard.R.attr.arc_height, "60px").build());
        assertEquals(300f, arc.arcWidth, 0);
        // calcPercent maps an x position to a share of arcWidth, so 150 of 300 gives 50.
        assertEquals(50f, arc.calcPercent(arc.arcWidth / 2), 0.01);
        // Near the ends it snaps: x = 1.5 (0.5%) gives exactly 0 and x = 298.5 (99.5%) gives
        // exactly 100. Past the end, x = 600 is held at 100.
        assertEquals(0f, arc.calcPercent(arc.arcWidth * 0.005f), 0);
        assertEquals(100f, arc.calcPercent(arc.arcWidth * 0.995f), 0);
        assertEquals(100f, arc.calcPercent(arc.arcWidth * 2), 0);
        // At full progress the point sits at the arc's right end, with x equal to arcWidth and y
        // within half a pixel of 0.
        arc.setProgress(100);
        assertEquals(arc.arcWidth, arc.progressX, 0.01);
        assertEquals(0f, arc.progressY, 0.5);
    }

    @Test
    public void aMutedSourceIsKeptOncePerScene() {
        PlayTask task = new PlayTask();
        // The same scene and file added twice are kept once. A file muted in scene w1 is not muted
        // in w2, and removing it clears it.
        task.addPausedNoise("w1", "a.mp3");
        task.addPausedNoise("w1", "a.mp3");
        assertEquals(1, task.getPausedNoises().get("w1").size());
        assertTrue(task.isNoisePaused("w1", "a.mp3"));
        assertFalse(task.isNoisePaused("w2", "a.mp3"));
        task.removePausedNoise("w1", "a.mp3");
        assertFalse(task.isNoisePaused("w1", "a.mp3"));
    }
}
