package lib.common.smartwear.sleep.alarm;

/**
 * Told by AlarmService each second of a nap (elapsed and total seconds) and when it is up.
 * Called on the service's timer thread.
 */
public interface AlarmProgressListener {
    void onAlarmFinished();

    void onProgressUpdate(int elapsed, int total);
}
