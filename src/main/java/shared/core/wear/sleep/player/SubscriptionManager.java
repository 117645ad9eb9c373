package shared.core.wear.sleep.player;

import java.util.List;

import app.core.module.sleep.playback.PlaybackEvents;

/**
 * Where the sleep tab and the favourites subscribe to the playback events: the one listener list of PlaybackEvents.
 */
public class SubscriptionManager {
    private static final SubscriptionManager INSTANCE = new SubscriptionManager();

    public final List<Object> listeners = PlaybackEvents.getInstance().listeners;

    public static SubscriptionManager getInstance() {
        return INSTANCE;
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
