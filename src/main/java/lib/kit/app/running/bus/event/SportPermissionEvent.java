package lib.kit.app.running.bus.event;

/**
 * The sport permissions were granted on a sport page.
 */
public class SportPermissionEvent {
}
