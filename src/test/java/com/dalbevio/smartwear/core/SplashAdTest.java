/*
 * Follows the launch ad over two starts: startWithAd opens home, which fetches the ad from the
 * stub server, waits until SplashAdConfig holds one, then starts the splash from the launcher and
 * opens the LaunchScreenActivity it starts. One test taps the ad and follows home to the ad's web
 * page; the other lets the countdown run out.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.LaunchScreenActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.feature.splash.SplashAdConfig;

/**
 * The launch ad: home keeps the one the server serves; the next start shows it with a countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class SplashAdTest extends CoreTest {

    /** Home fetches and keeps the ad; then the app is started again from the launcher. */
    static LaunchScreenActivity startWithAd() {
        start(HomeActivity.class, HomeActivity.createHomeIntent(app()));
        AppTest.idleUntil(SplashAdConfig::hasSplashAd, 10000);
        // Drops what home started, so the next started screen is the one the second splash starts.
        shadowOf(app()).clearNextStartedActivities();
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return openNext();
    }

    @Test
    public void nextStartShowsTheAdAndTappingItOpensItsLink() {
        LaunchScreenActivity ad = startWithAd();
        // Ten milliseconds of looper time lets the first countdown text, 3s, show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("3s", ((FsTextView) ad.findViewById(R.id.a85)).getText().toString());
        assertTrue(ad.findViewById(R.id.lr).isShown());

        ad.findViewById(R.id.qu).performClick();
        Intent home = Screens.nextStarted(1000);
        // The tap goes home with a flag rather than straight to the link; opening home is what
        // starts the link's page.
        assertTrue(home.getBooleanExtra("need_open_ad_link", false));
        Screens.open(home);
        Intent link = Screens.nextStarted(1000);
        assertEquals(TitleBarWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra("url").endsWith("/web/promotion.html"));
    }

    @Test
    public void theCountdownEndsAtHomeAndTheAdWaitsItsFrequency() {
        LaunchScreenActivity ad = startWithAd();
        // Five seconds covers the three-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent home = Screens.nextStarted(1000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The default of true makes a missing extra fail as well.
        assertFalse(home.getBooleanExtra("need_open_ad_link", true));
        assertTrue(ad.isFinishing());
        // Shown now, so not again within its display frequency (30 minutes).
        assertFalse(SplashAdConfig.hasSplashAd());
    }
}
