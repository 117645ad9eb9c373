package com.dalbevio.noblelpa.utils;

import android.util.Log;

/**
 * The LPA's log: lines go to logcat while isDebug is set and to the log file while isSaveLog is
 * set; appendD also keeps the line in log, the text the eSIM page collects.
 */
public class L {
    private static final String TAG = "noblelpa";
    public static boolean isSaveLog = false;
    public static boolean isDebug = false;
    public static final StringBuffer log = new StringBuffer();

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
        if (isSaveLog) {
            try {
                FileUtils.saveLog(tag + ": " + msg);
            } catch (Exception e) {
                // No context to write to yet: the line stays in logcat only.
            }
        }
    }

    public static void appendD(String msg) {
        log.append(msg).append('\n');
        d(msg);
    }

    public static String getExceptionDetail(Exception e) {
        return FileUtils.getExceptionDetail(e);
    }
}
