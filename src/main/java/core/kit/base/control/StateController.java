package core.kit.base.control;

import lib.shared.framework.media.VoicePlayer;

/**
 * Whether voice prompts are playing; a new walk stops them first.
 */
public class StateController {
    private static final StateController INSTANCE = new StateController();

    public static StateController getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return VoicePlayer.getInstance().isPlaying();
    }

    public void stop() {
        VoicePlayer.getInstance().stop();
    }
}
