/*
 * Drives the sleep tab through AsmrActivity and its AsmrFragment. It checks that the scene video
 * plays and that the greeting matches the hour. It then checks that a fling moves to the next
 * scene and that the recommendation list fills from the server SleepTestApp starts. Last, it
 * checks that tapping an entrance starts its page.
 */
package com.dalbevio.smartwear.sleep;

import static com.dalbevio.smartwear.testing.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbevio.smartwear.sleep.activity.AsmrActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.activity.AsmrWhiteNoiseActivity;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Issue 9, job 1: the sleep tab plays its scene, a fling changes it, the greeting fits the hour
 * and the day's recommendations show, with the entrances of the sleep pages and the albums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SleepTestApp.class)
public class SleepTabTest {
    @Test
    public void theSceneGreetingAndRecommendationsShowAndAFlingChangesTheScene() {
        AsmrActivity host = Robolectric.buildActivity(AsmrActivity.class).setup().get();
        AsmrFragment tab = (AsmrFragment) host.getSupportFragmentManager().findFragmentById(R.id.jj);
        // Idling runs what the fragment posted during setup before the video view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The scene video is an asset named by modeIndex, e.g. bg_asmr2.mp4 for index 2.
        assertEquals("file:///android_asset/asmr/bg_asmr" + tab.modeIndex + ".mp4", tab.videoView.uri.toString());
        assertTrue("the scene plays", tab.videoView.isPlaying());

        // The hour is taken in GMT+8, not the machine's zone. The bands are 5–8, 9–11, exactly 12,
        // 13–17, 18–22, and the rest of the night.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.HOUR_OF_DAY);
        int greeting = hour >= 5 && hour < 9 ? R.string.ev : hour >= 9 && hour < 12 ? R.string.ew : hour == 12 ? R.string.ex
                : hour >= 13 && hour < 18 ? R.string.ey : hour >= 18 && hour < 23 ? R.string.ez : R.string.f0;
        assertEquals(host.getString(greeting), tab.greetingView.getText().toString());

        int before = tab.modeIndex;
        // A horizontal velocity of −2000 moves the scene forward by one, wrapping after five, so
        // index 4 goes to 0.
        tab.onFling(null, null, -2000, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((before + 1) % 5, tab.modeIndex);
        assertEquals("file:///android_asset/asmr/bg_asmr" + tab.modeIndex + ".mp4", tab.videoView.uri.toString());

        // The list fills from a network answer, so the main looper runs until it holds six items,
        // failing after 10 s.
        idleUntil(() -> tab.musicList.getData().size() == 6, 10000);
        assertEquals("entrances and three albums", 4, tab.bottomPanel.getChildCount());
        // Robolectric records the start rather than running it, and the next started intent must
        // name the white noise page.
        tab.bottomPanel.findViewById(R.id.asmr_entrance_white_noise).performClick();
        assertEquals(AsmrWhiteNoiseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
