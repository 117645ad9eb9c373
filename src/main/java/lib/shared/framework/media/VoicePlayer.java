package lib.shared.framework.media;

import app.core.framework.AppSettingsNavigator;
import app.health.feature.running.voice.player.SoundPlayer;

/**
 * The run prompt player as the sport pages see it: whether a prompt plays, and stopping them.
 */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return AppSettingsNavigator.appContext != null && SoundPlayer.getInstance(AppSettingsNavigator.appContext).isPlaying();
    }

    public void stop() {
        if (AppSettingsNavigator.appContext != null) {
            SoundPlayer.getInstance(AppSettingsNavigator.appContext).stop();
        }
    }
}
