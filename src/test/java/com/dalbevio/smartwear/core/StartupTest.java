/*
 * Runs the start from the launcher through SplashActivity under Robolectric. The first two tests
 * use the default application and find no stored consent, so the splash starts PrivacyActivity for
 * a result; tests on AgreedEarlierApp go on to the privacy-update and upgrade checks, whose
 * answers come from fields of the stub server CoreApi. launch builds the splash with window focus,
 * the privacy page is opened from the intent the splash asked for, and answer clicks a button
 * there and passes the page's result back to the splash, as the system does when a page started
 * for a result finishes.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;
import com.dalbevio.smartwear.activity.login.view.PrivacyActivity;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.feature.privacy.PrivacyManager;
import app.core.framework.dialog.UpgradeDialogHelper;
import app.core.framework.util.PreferenceHelper;
import stub.server.CoreApi;

/**
 * The start from the launcher: privacy consent, the privacy-update and upgrade checks, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends CoreTest {

    static SplashActivity launch() {
        // The window gets the focus once it is drawn, as on a phone.
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true).get();
    }

    /** Opens the privacy page the splash asked for, presses a button and hands the result back. */
    static PrivacyActivity answerPrivacy(SplashActivity splash, int button) {
        // Takes the request off the splash's queue, unlike the peek in the first test, which
        // leaves it there.
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        return answer(splash, intent, Screens.open(intent), button);
    }

    static PrivacyActivity answer(SplashActivity splash, Intent intent, PrivacyActivity privacy, int button) {
        // Cleared first, so what the result makes the splash start is the next started activity.
        shadowOf(app()).clearNextStartedActivities();
        privacy.findViewById(button).performClick();
        shadowOf(splash).receiveResult(intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        return privacy;
    }

    @Test
    public void firstStartAgreeStoresConsentAndGoesHome() {
        SplashActivity splash = launch();
        Intent intent = shadowOf(splash).peekNextStartedActivityForResult().intent;
        PrivacyActivity page = Screens.open(intent);
        // The terms' links open their pages.
        Screens.tapLink(page.findViewById(com.dalbevio.smarthealth.R.id.text_content));
        Intent agreement = Screens.nextStarted(TitleBarWebViewActivity.class, 1000);
        assertTrue(agreement.getStringExtra("url").endsWith("/web/agreement.html"));
        assertEquals(page.getString(R.string.rr), agreement.getStringExtra("title"));
        answer(splash, intent, page, R.id.zu);

        // Consent is stored as a non-empty "confirmed" preference; the refusal test checks
        // PrivacyManager's confirmed time stays empty instead.
        assertFalse(PreferenceHelper.getInstance().getString("confirmed", "").isEmpty());
        Activity home = openNext();
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartDisagreeClosesTheApp() {
        SplashActivity splash = launch();
        answerPrivacy(splash, R.id.a0m);

        assertTrue(splash.isFinishing());
        assertTrue(PrivacyManager.Holder.INSTANCE.getConfirmedTime().isEmpty());
    }

    @Test
    @Config(application = AgreedEarlierApp.class)
    public void laterStartShowsTheUpgradeTheServerOffers() {
        // Set before launch, so the start's upgrade check finds an offer with this title.
        CoreApi.upgrade.put("flag", 1.0);
        CoreApi.upgrade.put("popup", 1.0);
        CoreApi.upgrade.put("title", "发现新版本 1.1.0");
        SplashActivity splash = launch();

        Dialog dialog = waitForDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // Consent exists, so no privacy page was requested.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());

        // "Later" goes on home; "upgrade now" would add the installer instead.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(openNext() instanceof HomeActivity);
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(UpgradeDialogHelper.INSTALLER_TAG));
    }

    @Test
    @Config(application = AgreedEarlierApp.class)
    public void laterStartWithNewTermsShowsThePrivacyPageAgain() {
        // Publishing the terms now makes them newer than the stored consent, so the splash asks
        // again with privacy_type "update"; the finally block puts the static field back for the
        // tests that follow.
        long published = CoreApi.privacyCreated;
        CoreApi.privacyCreated = System.currentTimeMillis();
        try {
            SplashActivity splash = launch();
            ShadowActivity.IntentForResult[] shown = new ShadowActivity.IntentForResult[1];
            // Polls without taking the request, which answerPrivacy takes afterwards.
            AppTest.idleUntil(() -> (shown[0] = shadowOf(splash).peekNextStartedActivityForResult()) != null, 10000);
            assertEquals("update", shown[0].intent.getStringExtra("privacy_type"));
            PrivacyActivity privacy = answerPrivacy(splash, R.id.zu);
            assertTrue(privacy.isUpdate);
            // The agreed update lets the start go on to home, past any screens started before it.
            Screens.nextStarted(HomeActivity.class, 10000);
        } finally {
            CoreApi.privacyCreated = published;
        }
    }

    /**
     * Polls until the most recent dialog is showing and returns it; UpgradeTest uses it for the
     * upgrade dialog as well.
     */
    static Dialog waitForDialog() {
        AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }
}
