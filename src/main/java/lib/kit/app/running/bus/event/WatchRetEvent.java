package lib.kit.app.running.bus.event;

/**
 * The watch's answer to a run start: code 0 is success, else message says why.
 */
public class WatchRetEvent {
    public String runId;
    public int code;
    public String message;

    public WatchRetEvent(String runId, int code, String message) {
        this.runId = runId;
        this.code = code;
        this.message = message;
    }
}
