package app.core.wear.running.data.event;

/**
 * The watch's latest heart rate and step count during a watch-tracked run (kept sticky for a run
 * map that opens later).
 */
public class WatchValuesEvent {
    public int heartRate;
    public int stepCount;
}
