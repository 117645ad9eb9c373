package lib.core.app.notify;

/**
 * Told whether the app has notification access after the user came back from the settings.
 */
public interface NotifyResultHandler {
    void onResult(boolean granted);
}
