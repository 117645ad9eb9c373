package stub.server;

/**
 * Endpoints of the sport tab, runs, results and courses (issues 5-8).
 */
public class SportApi {
    public static void register(StubServer server) {
    }
}
