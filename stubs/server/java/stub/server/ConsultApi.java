package stub.server;

/**
 * Endpoints of the consultation (issue 13).
 */
public class ConsultApi {
    public static void register(StubServer server) {
    }
}
