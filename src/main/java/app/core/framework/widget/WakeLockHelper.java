package app.core.framework.widget;

import android.view.WindowManager;

import com.dalbevio.framework.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen on while a page asks for it (video, live run tracking ...).
 */
public class WakeLockHelper {
    public static WeakReference<BaseActivity> holder;

    public static void acquire(BaseActivity activity) {
        release();
        holder = new WeakReference<>(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void release() {
        BaseActivity activity = holder == null ? null : holder.get();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        holder = null;
    }
}
