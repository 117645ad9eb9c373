/*
 * Loads the sleep-sound settings once and reads or sets the device's music-stream volume.
 * getInstance builds the single instance from the JSON saved under "playConfig", or from
 * AsmrConfig's default when nothing is saved. The getters only read that config, and nothing here
 * writes it back to preferences. The volume methods ask the system AudioManager on every call, so
 * they give the live stream level rather than a stored value.
 */
package lib.core.feature.asmr;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.dalbevio.framework.BaseApplication;
import com.dalbevio.smartwear.sleep.AsmrConfig;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.google.gson.Gson;

import java.util.List;

import app.core.framework.util.PreferenceHelper;

/**
 * The sleep sounds' settings (play mode, the nap's background track and ring, vibration), kept as
 * AsmrConfig under "playConfig", and the media volume they play at. bgmList holds the background
 * tracks the server offers.
 */
public class VolumeManager {
    private static VolumeManager instance;

    public final AsmrConfig config;
    public List<AlarmMusic> bgmList;

    private VolumeManager(AsmrConfig config) {
        this.config = config;
    }

    public static synchronized VolumeManager getInstance() {
        if (instance == null) {
            SharedPreferences preferences = PreferenceHelper.getInstance().preferences;
            String saved = preferences.getString("playConfig", null);
            // If Gson turns the saved text into null, the next line also falls back to the default
            // config.
            AsmrConfig config = saved == null ? null : new Gson().fromJson(saved, AsmrConfig.class);
            instance = new VolumeManager(config == null ? AsmrConfig.getDefaultConfig() : config);
        }
        return instance;
    }

    public int getPlayMode() {
        return config.getPlayMode();
    }

    public AlarmMusic getBgmMusic() {
        return config.getBgm();
    }

    public AlarmMusic getRingMusic() {
        return config.getRing();
    }

    public boolean isVibrateEnabled() {
        return config.isVibrate();
    }

    public int getVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The level should lie between 0 and getMaxVolume(). Flags 0 changes it without showing the
     * system volume panel.
     */
    public void setVolume(int volume) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private static AudioManager audioManager() {
        return (AudioManager) BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE);
    }
}
