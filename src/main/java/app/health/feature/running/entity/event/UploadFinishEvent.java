package app.health.feature.running.entity.event;

/**
 * A run's stored samples have all been delivered (or there were none to deliver).
 */
public class UploadFinishEvent {
    public final Object items;

    public UploadFinishEvent(Object items) {
        this.items = items;
    }
}
