package lib.core.app.running.ui;

import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;

import app.common.feature.running.voice.VoiceHelper;

/**
 * Counts the seconds the GPS signal stays weak; after 10 of them the weak-signal prompt is
 * spoken once. It posts itself each second while the signal is weak.
 */
public class GpsTickRunnable implements Runnable {
    public static final int PROMPT_AFTER_SECONDS = 10;
    public final RunningOutdoorActivity activity;

    public GpsTickRunnable(RunningOutdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.gpsView == null || activity.isFinishing() || activity.gpsView.getGpsState() == 1) {
            activity.elapsedSeconds = 0;
            return;
        }
        activity.elapsedSeconds++;
        if (activity.elapsedSeconds == PROMPT_AFTER_SECONDS) {
            VoiceHelper.playGpsWeakTip(activity);
        }
        activity.handler.postDelayed(this, 1000L);
    }
}
