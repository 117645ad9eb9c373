package app.core.wear.running;

/**
 * How a share map draws the track (type 4: the navigation map style).
 */
public class TrackStyle {
    public int type;
}
