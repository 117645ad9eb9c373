package app.kit.core.ble;

import android.content.Context;

import java.util.TimerTask;

import app.core.wear.ble.BleCallbacks;

/**
 * The keep-alive service's timer task: sends the heartbeat frame to the connected watch.
 */
public class HeartbeatTask extends TimerTask {
    public final Context service;

    public HeartbeatTask(Context service) {
        this.service = service;
    }

    @Override
    public void run() {
        BleCallbacks.writeCommand("", "FFBE00070000");
    }
}
