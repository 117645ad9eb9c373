package app.core.module.sleep.playback;

/**
 * Told by PlayService as its sleep timer counts down.
 */
public interface PlaybackListener {
    void onTimerTick(int remainingSeconds);

    void onTimeUp();
}
