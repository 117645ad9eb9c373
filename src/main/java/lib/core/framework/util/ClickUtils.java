/*
 * Debounces taps by recording the last tap time for each id in one shared SparseArray. Every
 * overload ends in isFastClick(id, interval), with a 500 ms default, and the no-argument form uses
 * id 0.
 */
package lib.core.framework.util;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Debounces taps: a second tap on the same target within the interval is reported as too fast.
 */
public class ClickUtils {
    public static final long DEFAULT_INTERVAL = 500L;
    private static final SparseArray<Long> LAST_CLICKS = new SparseArray<>();

    public static synchronized boolean isFastClick(int id, long interval) {
        // elapsedRealtime is used so that changes to the wall clock cannot skew the gap.
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(id);
        // The time is stored even for a rejected tap. Taps at 0, 400 and 800 ms give false, true,
        // true, because each gap is 400 < 500. The first tap on an id is never fast.
        LAST_CLICKS.put(id, now);
        return last != null && now - last < interval;
    }

    public static boolean isFastClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFastClick() {
        return isFastClick(0, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }

    public static boolean isFrequentClick(int id, long interval) {
        return isFastClick(id, interval);
    }

    public static boolean isRepeatedClick(int id) {
        return isFastClick(id, DEFAULT_INTERVAL);
    }
}
