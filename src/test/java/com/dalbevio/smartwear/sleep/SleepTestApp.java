package com.dalbevio.smartwear.sleep;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import com.dalbevio.framework.BaseApplication;
import com.dalbevio.smartwear.testing.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.player.PlayerManager;
import app.core.module.sleep.playback.PlaybackEvents;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import shared.core.app.config.AppConfig;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the sleep tests: until core's DalbevioWearApplication compiles, the part of
 * its start the sleep pages need (the stand-in server's hosts, the request path, the image
 * loader); every player plays a 3 s sound; the app's singletons start each test empty.
 */
public class SleepTestApp extends BaseApplication {
    public static final int SOUND_MS = 3000;

    @Override
    public void onCreate() {
        super.onCreate();
        AppTest.server();
        String base = "http://127.0.0.1:" + StubServer.portSetting() + "/";
        AppConfig config = AppConfig.getInstance();
        config.hosts.put("api", base);
        config.hosts.put("resource", base);
        config.onHostsLoaded();
        config.setTimerMinutes(0);
        config.countdownListeners.clear();
        AppSettingsNavigator.initNetwork(this, base);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        PlayerManager.releaseAll();
        AlarmServiceHolder.getInstance().listeners.clear();
        PlaybackEvents.getInstance().listeners.clear();
        PlaybackEvents.getInstance().lastPlayTask = null;
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void loadNativeLibraries() {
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
