package lib.kit.app.running.dialog;

/**
 * The watch state a sport page last showed.
 */
public class WatchStateHolder {
    public int status;
}
