package app.common.feature.running.control;

/**
 * Told each second of a run's elapsed time, in ms.
 */
public interface TickListener {
    void onTick(long elapsedMs);
}
