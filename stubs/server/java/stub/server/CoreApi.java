package stub.server;

/**
 * Endpoints of the start-up, login, web pages and upgrade (issues 2-4).
 */
public class CoreApi {
    public static void register(StubServer server) {
    }
}
