package stub.server;

/**
 * Endpoints of the sleep sounds, nap alarm and breathing (issues 9-10).
 */
public class SleepApi {
    public static void register(StubServer server) {
    }
}
