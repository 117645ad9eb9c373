package lib.platform.wear.sleep.audio;

import java.util.List;

import app.core.module.sleep.playback.PlaybackEvents;

/**
 * Where the web pages subscribe to the playback events: the one listener list of PlaybackEvents.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public final List<Object> listeners = PlaybackEvents.getInstance().listeners;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
