package stub.server;

/**
 * Endpoints of the watch monitor and Bluetooth call (issues 11-12).
 */
public class WatchApi {
    public static void register(StubServer server) {
    }
}
