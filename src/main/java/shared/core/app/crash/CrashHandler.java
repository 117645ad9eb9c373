package shared.core.app.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalbevio.smartwear.activity.BugReportActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.core.base.util.ScreenUtils;

/**
 * An uncaught crash opens the crash report page with what happened, then goes on to the handler
 * that was there before (which ends the process on a device; the page opens in a new one).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Intent intent = new Intent(context, BugReportActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("exception", report(thread, throwable));
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /** The app and device, the thread and the stack trace. */
    public String report(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return "版本：" + ScreenUtils.getVersionName(context) + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL
                + "，Android " + Build.VERSION.RELEASE + "\n线程：" + thread.getName() + "\n\n" + trace;
    }
}
