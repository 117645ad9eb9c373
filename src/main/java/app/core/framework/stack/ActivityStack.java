package app.core.framework.stack;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, kept by ActivityLifecycleTracker.
 */
public class ActivityStack {
    public static WeakReference<Application> appRef;
    public static final List<Activity> activities = new ArrayList<>();
    /** Activities started and not yet stopped; the app is in the foreground while this is above 0. */
    public static int startedCount;

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static boolean isActivityTop(Activity activity) {
        return activity != null && activity == getTopActivity();
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Finishes every activity except those of the given class.
     */
    public static void clearStackExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(keep) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Class<?> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(type) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
