package com.dalbevio.smartwear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user sees it: the stand-in server runs, the launcher opens SplashActivity,
 * the privacy page is agreed to, and the app goes on to home. Each screen's texts are printed and
 * its picture written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTest.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // First start: the privacy page comes over the splash.
        Intent privacyIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity privacy = Screens.open(privacyIntent);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        show(privacy, "1-privacy");
        privacy.findViewById(R.id.zu).performClick();
        shadowOf(splash).receiveResult(privacyIntent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());

        // The privacy-update and upgrade checks run against the server, then home opens.
        HomeActivity home = Screens.open(Screens.nextStarted(10000));
        AppTest.idleUntil(() -> home.findViewById(R.id.pc) != null && ((android.view.ViewGroup) home.findViewById(R.id.pc)).getChildCount() > 0, 10000);
        show(home, "2-home");
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", Screens.texts(activity)));
        System.out.println("   picture: " + Screens.shot(activity, name));
    }
}
