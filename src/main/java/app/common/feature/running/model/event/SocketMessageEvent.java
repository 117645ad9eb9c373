package app.common.feature.running.model.event;

/**
 * A message about the run from the server's push channel; without a message it asks for the
 * runner's current place.
 */
public class SocketMessageEvent {
    public String message;

    public SocketMessageEvent(String message) {
        this.message = message;
    }
}
