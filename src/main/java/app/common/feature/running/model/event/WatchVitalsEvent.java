package app.common.feature.running.model.event;

/**
 * The watch's heart rate and battery as the run screen shows them.
 */
public class WatchVitalsEvent {
    public final int heartRate;
    public final int battery;

    public WatchVitalsEvent(int heartRate, int battery) {
        this.heartRate = heartRate;
        this.battery = battery;
    }
}
