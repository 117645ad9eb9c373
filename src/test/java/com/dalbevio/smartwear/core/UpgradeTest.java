/*
 * Follows the upgrade download from offer to installer, and a download that fails. followDownload
 * plays the system's part for the download's notification service: it creates
 * UpgradeNotificationService once, then hands it each service intent the downloader starts,
 * recording the notification type each carries. The accepting test gets the offer from the stub
 * server's upgrade fields, grants install permission through the settings result, then checks the
 * states, the notification text, the file on disk and the screens started after it.
 */
package com.dalbevio.smartwear.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalbevio.framework.download.UpgradeNotificationService;
import com.dalbevio.framework.download.model.DownloadInfo;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.testing.AppTest;
import com.fuyunhealth.guard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.base.util.ScreenUtils;
import lib.common.base.download.FileDownloader;
import stub.server.CoreApi;

/**
 * The upgrade the start offers: the package downloads with its progress in a notification and the
 * installer opens; a download that fails says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTest.AgreedEarlierApp.class)
public class UpgradeTest extends CoreTest {

    /** Runs the download's notification service on each update until it ends; gives the states. */
    static List<Integer> followDownload() {
        ServiceController<UpgradeNotificationService> service = Robolectric.buildService(UpgradeNotificationService.class).create();
        List<Integer> states = new ArrayList<>();
        // Stops at the first state at or above STATE_SUCCESS, so the failure test ends only if
        // STATE_FAIL compares at or above it; an intent without the type records -1 and keeps the
        // loop going.
        while (states.isEmpty() || states.get(states.size() - 1) < FileDownloader.STATE_SUCCESS) {
            Intent[] update = new Intent[1];
            AppTest.idleUntil(() -> (update[0] = shadowOf(app()).getNextStartedService()) != null, 10000);
            states.add(update[0].getIntExtra("key_extra_notification_type", -1));
            // startId counts up from 1, one per command.
            service.withIntent(update[0]).startCommand(0, states.size());
        }
        return states;
    }

    static Notification shownNotification() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1768);
    }

    @Test
    public void acceptingTheUpgradeDownloadsItAndOpensTheInstaller() {
        CoreApi.upgrade.put("flag", 1.0);
        CoreApi.upgrade.put("popup", 1.0);
        CoreApi.upgrade.put("url", "{base}apk/guard-1.1.0.apk");
        CoreApi.upgrade.put("versionName", "1.1.0");
        SplashActivity splash = StartupTest.launch();
        StartupTest.waitForDialog().findViewById(R.id.btn_positive).performClick();
        // Drains the click's work so the settings request is queued.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult allow = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        // Allows installs, then returns RESULT_OK as the settings screen would, after which the
        // download's updates arrive.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(splash).receiveResult(allow.intent, Activity.RESULT_OK, null);

        List<Integer> states = followDownload();
        assertEquals(FileDownloader.STATE_PENDING, (int) states.get(0));
        assertTrue(states.contains(FileDownloader.STATE_PROGRESS));
        assertEquals(FileDownloader.STATE_SUCCESS, (int) states.get(states.size() - 1));
        assertEquals(app().getString(R.string.text_download_success),
                shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // More than 100 000 bytes in the download directory shows the package was written there.
        assertTrue(new File(ScreenUtils.getDownloadDir(app()), "guard-1.1.0.apk").length() > 100_000);

        // The installer opens 1.5 s after the download; the optional upgrade let the start go on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drains every started activity; one without a component is named by action and type, so
        // the installer reads "android.intent.action.VIEW
        // application/vnd.android.package-archive".
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getType());
        }
        assertTrue(started.contains(Intent.ACTION_VIEW + " application/vnd.android.package-archive"));
        assertTrue(started.contains(HomeActivity.class.getName()));
    }

    @Test
    public void aFailedDownloadShowsTheFailure() {
        // Started directly, with no offer, for a path the stub server does not serve.
        FileDownloader.startDownload(app(), new DownloadInfo("http://127.0.0.1:" + AppTest.server().port() + "/apk/missing.apk",
                "星卫士", "1.1.0", R.mipmap.notification_icon));
        List<Integer> states = followDownload();
        assertEquals(FileDownloader.STATE_FAIL, (int) states.get(states.size() - 1));
        assertEquals(app().getString(R.string.text_download_fail),
                shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
