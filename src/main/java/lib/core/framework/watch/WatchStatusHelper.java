package lib.core.framework.watch;

import android.app.Activity;

import org.json.JSONObject;

import app.common.base.watch.WatchManager;

/**
 * Tells the watch that the run is being ended on the phone.
 */
public class WatchStatusHelper {
    public static void requestWatchStop(Activity activity) {
        try {
            WatchManager.getInstance().sendMessage(new JSONObject().put("cmd", "run_stop").toString());
        } catch (Exception ignored) {
        }
    }
}
