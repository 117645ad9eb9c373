/*
 * One test walks the breathing practice. It picks the mode at index 1 in AsmrBreathModeActivity
 * and opens AsmrBreathActivity with the intent that list started. It then sets 60 seconds by
 * dragging the duration picker and steps the practice with tick, reading breathPhase, countText
 * and statusText after each step. The mode's background sound is looked up in the framework
 * PlayerManager by the mode's bg value, both while the practice runs and after it ends.
 */
package com.dalbevio.smartwear.sleep;

import static com.dalbevio.smartwear.testing.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrBreathModeActivity;
import com.dalbevio.smartwear.sleep.model.BreathMode;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.framework.player.PlayerManager;

/**
 * Issue 10, jobs 3 and 4: a breathing mode and a length chosen, the start button hides its panel
 * and counts 03, 02, 01, then inhale, hold and exhale cycle for the chosen minute and the practice
 * ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class BreathTest {
    /** One second of the practice: its runnable runs once more. */
    private static void tick(AsmrBreathActivity breath) {
        // Advances the clock in 100 ms slices until breathPhase changes, so each call covers
        // exactly one step whatever delay the runnable uses; it relies on breathPhase changing at
        // every step.
        int phase = breath.breathPhase;
        while (breath.breathPhase == phase) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aChosenModeCountsDownThenCyclesItsPhasesForTheChosenMinutes() {
        AsmrBreathModeActivity modes = Robolectric.buildActivity(AsmrBreathModeActivity.class).setup().get();
        idleUntil(() -> modes.modeList.getData().size() == 4, 10000);
        BreathMode relax = (BreathMode) modes.modeList.getData().get(1);
        // The click listener is called directly, with a null view and the mode as the item.
        modes.modeList.onItemClickListener.onItemClick(null, relax, 1);
        AsmrBreathActivity breath = Robolectric.buildActivity(AsmrBreathActivity.class, shadowOf(modes).getNextStartedActivity()).setup().get();
        assertEquals(relax, breath.breathMode);

        long now = SystemClock.uptimeMillis();
        // One picker row is 44 dp converted to pixels; a downward drag of four rows sets
        // durationSeconds to 60.
        float row = 44 * breath.getResources().getDisplayMetrics().density;
        breath.durationPicker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        breath.durationPicker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + 4 * row, 0));
        breath.durationPicker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + 4 * row, 0));
        assertEquals(60, breath.durationSeconds);

        breath.startButton.performClick();
        assertEquals(View.GONE, breath.panelLayout.getVisibility());
        assertEquals("03", breath.countText.getText().toString());
        // Trace: the count starts at 03 and one tick gives 02; two more ticks reach 吸气 at 04; four
        // ticks give 屏息, four more give 呼气 at 06, and six more return to 吸气.
        tick(breath);
        assertEquals("02", breath.countText.getText().toString());
        tick(breath);
        tick(breath);
        assertEquals("吸气", breath.statusText.getText().toString());
        assertEquals("04", breath.countText.getText().toString());
        assertNotNull("the mode's sound plays", PlayerManager.getInstance().getPlayer(relax.getBg()));
        for (int i = 0; i < 4; i++) tick(breath);
        assertEquals("屏息", breath.statusText.getText().toString());
        for (int i = 0; i < 4; i++) tick(breath);
        assertEquals("呼气", breath.statusText.getText().toString());
        assertEquals("06", breath.countText.getText().toString());
        for (int i = 0; i < 6; i++) tick(breath);
        assertEquals("吸气", breath.statusText.getText().toString());

        while (breath.breathPhase < 60) tick(breath);
        // Once breathPhase reaches 60, the chosen duration, the start button is back, the progress
        // view is gone and the sound's player has been removed.
        assertEquals(View.VISIBLE, breath.startButton.getVisibility());
        assertEquals(View.GONE, breath.progressView.getVisibility());
        assertNull("the sound stops with the practice", PlayerManager.getInstance().getPlayer(relax.getBg()));
    }
}
