package lib.kit.base.watch;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.common.base.watch.WatchManager;
import lib.kit.app.running.bus.event.WatchRetEvent;

/**
 * Asks the watch to start a run and reports its answer as a WatchRetEvent. No watch transport is
 * linked to the phone here, so the answer is a refusal at once and the page offers the phone-only
 * run.
 */
public class WatchLinkManager {
    private static final WatchLinkManager INSTANCE = new WatchLinkManager();

    public static WatchLinkManager getInstance() {
        return INSTANCE;
    }

    public void startLink(String runId, String personId, int deviceType) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "run_start");
            json.put("runId", runId);
            json.put("personId", personId);
            json.put("deviceType", deviceType);
            WatchManager.getInstance().sendMessage(json.toString());
        } catch (Exception ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() ->
                EventBus.getDefault().post(new WatchRetEvent(runId, -1, "未连接到手表，请确认手表已开机并在手机附近")));
    }

    public void disconnect() {
    }
}
