package com.dalbevio.smartwear.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.core.Screens;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.feature.launch.main.TabFragmentManager;

/**
 * The sport tests' way into the app: from the launcher through the privacy page to home, then
 * the sport tab; and finding views by their text.
 */
public final class Sport {
    private Sport() {
    }

    public static HomeActivity home() {
        AppTest.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent privacyIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity privacy = Screens.open(privacyIntent);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        privacy.findViewById(R.id.zu).performClick();
        shadowOf(splash).receiveResult(privacyIntent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        HomeActivity home = Screens.open(Screens.nextStarted(10000));
        ViewGroup bar = home.findViewById(R.id.pc);
        AppTest.idleUntil(() -> bar.getChildCount() > 0, 10000);
        return home;
    }

    /** Home, with the sport tab chosen and its pages built from the server's titles. */
    public static SportFragment sportTab(HomeActivity home) {
        click(byText(home.findViewById(R.id.pc), "运动"));
        AppTest.idleUntil(() -> TabFragmentManager.getCurrentFragment() instanceof SportFragment
                && ((SportFragment) TabFragmentManager.getCurrentFragment()).contentPager.getAdapter() != null, 10000);
        return (SportFragment) TabFragmentManager.getCurrentFragment();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first visible view under root showing exactly text. */
    public static View byText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"; texts: " + Screens.texts((Activity) root.getContext()));
        }
        return found;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
