package core.kit.app.sport.event.weather;

/**
 * Asks the sport tab to locate again and refresh the weather.
 */
public class WeatherRefreshEvent {
}
