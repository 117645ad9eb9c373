package lib.core.base.media;

import app.core.framework.player.PlayerManager;

/**
 * The app's one player pool under the name AlarmService uses; getInstance() is the pool itself.
 */
public class MediaPlayerManager extends PlayerManager {
    private MediaPlayerManager() {
    }
}
