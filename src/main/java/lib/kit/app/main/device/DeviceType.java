package lib.kit.app.main.device;

/**
 * The kind of watch the user has; the watch link sends its value when a run starts on the watch.
 */
public enum DeviceType {
    WATCH(1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public static DeviceType current() {
        return WATCH;
    }

    public int value() {
        return value;
    }
}
