package app.common.base.watch;

import java.util.ArrayList;
import java.util.List;

import app.core.framework.log.Logger;

/**
 * The run screens' link to the watch during a run: listeners for the watch's heart rate and
 * battery, and messages to the watch. The Bluetooth transport belongs to the watch area; until a
 * watch is linked, messages are only logged and no readings arrive.
 */
public class WatchManager {
    private static final WatchManager INSTANCE = new WatchManager();
    public List<HeartRateListener> listeners = new ArrayList<>();
    public boolean receiving = true;

    public interface HeartRateListener {
        void onHeartRateData(int heartRate, int battery);
    }

    public interface WatchListener {
        void onConnectSuccess();
    }

    public static WatchManager getInstance() {
        return INSTANCE;
    }

    public void addListener(HeartRateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startListening() {
        receiving = true;
    }

    /** Readings are held back until startListening. */
    public void stopReceive() {
        receiving = false;
    }

    public void disconnect() {
    }

    /** Hands a reading from the watch to every listener. */
    public void onReading(int heartRate, int battery) {
        if (!receiving) {
            return;
        }
        for (HeartRateListener l : new ArrayList<>(listeners)) {
            l.onHeartRateData(heartRate, battery);
        }
    }

    public void sendMessage(String json) {
        Logger.log("WatchManager", "to watch: " + json);
    }

    public void send(String json) {
        sendMessage(json);
    }
}
