package app.kit.base.media;

import app.core.framework.player.PlayerManager;

/**
 * The app's one player pool under the name BleHeartBeatService uses; getInstance() is the pool itself.
 */
public class AudioPlayerManager extends PlayerManager {
    private AudioPlayerManager() {
    }
}
