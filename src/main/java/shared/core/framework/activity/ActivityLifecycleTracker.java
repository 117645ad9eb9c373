/*
 * Must be registered with the Application to receive the callbacks below. activities holds each
 * live activity, with the most recently resumed one last; that is how ActivityStack.getTopActivity
 * can find the screen in front. startedCount rises on start and falls on stop, so it is zero when
 * no activity is started.
 */
package shared.core.framework.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.framework.stack.ActivityStack;

/**
 * Keeps ActivityStack up to date as activities are created, started, stopped and destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityLifecycleTracker instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity is listed from creation on, even before it is resumed.
        ActivityStack.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStack.startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity is the top one.
        if (ActivityStack.activities.remove(activity)) {
            // Only an activity that was already listed is re-added. For example, with A and B
            // created and A resumed again, the list becomes B, A.
            ActivityStack.activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This decrement balances the increment in onActivityStarted.
        ActivityStack.startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal on destroy keeps finished activities from being picked as the top one.
        ActivityStack.activities.remove(activity);
    }
}
