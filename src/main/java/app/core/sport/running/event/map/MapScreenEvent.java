package app.core.sport.running.event.map;

/**
 * The share map card's picture was made.
 */
public class MapScreenEvent {
}
