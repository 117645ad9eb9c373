package app.base.smartwear.running;

/**
 * How a drawn track is thinned: points closer than filterLevel metres to the last kept one are
 * left out.
 */
public class RouteFilter {
    public int filterLevel;
}
