package app.shared.wear.esim.event;

/**
 * A download's progress: the stage in progress (1-12), 0 when done, 9999 when it failed.
 */
public class ESimProcessEvent {
    public int process;

    public ESimProcessEvent(int process) {
        this.process = process;
    }
}
