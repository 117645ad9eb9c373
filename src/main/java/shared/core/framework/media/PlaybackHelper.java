package shared.core.framework.media;

import android.media.MediaPlayer;

/**
 * The short sounds the app plays itself; released when the app shuts down.
 */
public class PlaybackHelper {
    public static PlaybackHelper instance;

    public MediaPlayer player;

    public static void release() {
        if (instance != null && instance.player != null) {
            instance.player.release();
            instance.player = null;
        }
    }
}
