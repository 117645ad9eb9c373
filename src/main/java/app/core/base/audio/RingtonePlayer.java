package app.core.base.audio;

import app.core.framework.player.PlayerManager;

/**
 * The app's one player pool under the name AsmrBreathActivity uses; getInstance() is the pool itself.
 */
public class RingtonePlayer extends PlayerManager {
    private RingtonePlayer() {
    }
}
