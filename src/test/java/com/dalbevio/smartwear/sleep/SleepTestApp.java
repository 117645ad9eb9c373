package com.dalbevio.smartwear.sleep;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import com.dalbevio.smartwear.core.CoreTest;
import com.dalbevio.smartwear.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.core.framework.player.PlayerManager;
import app.core.module.sleep.playback.PlaybackEvents;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import shared.core.app.config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user who agreed to the terms earlier starts it, with the host's part for the sleep
 * tests: every player plays a 3 s sound, and the players start each test empty.
 */
public class SleepTestApp extends CoreTest.AgreedEarlierApp {
    public static final int SOUND_MS = 3000;

    @Override
    public void onCreate() {
        AppTest.server();
        super.onCreate();
        AppConfig config = AppConfig.getInstance();
        config.setTimerMinutes(0);
        config.countdownListeners.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        PlayerManager.releaseAll();
        app.core.wear.sleep.player.PlayerManager.getInstance().onServiceDestroyed();
        AlarmServiceHolder.getInstance().listeners.clear();
        PlaybackEvents.getInstance().listeners.clear();
        PlaybackEvents.getInstance().lastPlayTask = null;
    }

    /** The host runs a service the app started: the next started intent for it. */
    public static <T extends android.app.Service> T runStartedService(Application app, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }
}
