package app.common.feature.running.model.event;

/**
 * Samples of a watch run, as a JSON array, sent by the watch.
 */
public class WatchDataEvent {
    public String json;

    public WatchDataEvent(String json) {
        this.json = json;
    }
}
