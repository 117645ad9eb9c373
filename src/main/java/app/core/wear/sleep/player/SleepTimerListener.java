package app.core.wear.sleep.player;

import app.core.module.sleep.playback.PlaybackListener;
import shared.core.app.config.AppConfig;

/**
 * A countdown listener registered with the player's callbacks: the service's sleep-timer ticks
 * reach it as countdown ticks, and the time-up as the countdown's end.
 */
public interface SleepTimerListener extends PlaybackListener, AppConfig.CountdownListener {
    @Override
    default void onTimerTick(int remainingSeconds) {
        onCountdownTick(remainingSeconds);
    }

    @Override
    default void onTimeUp() {
        onCountdownFinished();
    }
}
