package app.client.main.media.player;

import java.util.List;

import app.core.module.sleep.playback.PlaybackEvents;

/**
 * Where the web tab subscribe to the playback events: the one listener list of PlaybackEvents.
 */
public class MusicPlayerManager {
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    public final List<Object> listeners = PlaybackEvents.getInstance().listeners;

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
