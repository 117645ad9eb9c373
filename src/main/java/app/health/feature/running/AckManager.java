package app.health.feature.running;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.health.feature.running.entity.event.UploadFinishEvent;

/**
 * Sent run samples waiting for the server's acknowledgement, by message id; an acknowledged
 * batch is announced as an UploadFinishEvent.
 */
public class AckManager {
    private static final AckManager INSTANCE = new AckManager();
    public final Map<String, List<?>> pending = new HashMap<>();

    public static AckManager getInstance() {
        return INSTANCE;
    }

    public void register(String msgId, List<?> items) {
        pending.put(msgId, items);
    }

    public void acknowledge(String msgId) {
        List<?> items = pending.remove(msgId);
        if (items != null) {
            EventBus.getDefault().post(new UploadFinishEvent(items));
        }
    }
}
