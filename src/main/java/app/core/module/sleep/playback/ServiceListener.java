package app.core.module.sleep.playback;

/**
 * Told when PlayService lets go of its player and task.
 */
public interface ServiceListener {
    void onServiceDestroyed();
}
