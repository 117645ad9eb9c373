package app.core.wear.running.data.event;

/**
 * A new heart rate from the watch: the run map reloads the stored route and shows the rate.
 */
public class WatchHeartRateEvent {
    public int heartRate;
}
