/*
 * Wraps logcat: debug and info lines pass through log or i and are dropped while enabled is false;
 * a null message prints as "null".
 */
package app.core.framework.log;

import android.content.Context;
import android.util.Log;

/**
 * The app's log. Writes to logcat while enabled (non-production builds or a debuggable app).
 */
public class Logger {
    public static Context context;
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Not gated by enabled, so errors reach logcat whatever enabled is set to.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
