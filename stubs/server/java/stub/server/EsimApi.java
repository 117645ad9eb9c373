package stub.server;

/**
 * Endpoints of the eSIM operator endpoints (issues 14-15).
 */
public class EsimApi {
    public static void register(StubServer server) {
    }
}
