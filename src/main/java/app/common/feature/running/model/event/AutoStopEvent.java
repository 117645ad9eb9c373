package app.common.feature.running.model.event;

/**
 * The run was ended elsewhere (the watch or the server); the run screen ends it too.
 */
public class AutoStopEvent {
}
