/*
 * Counts started activities to tell when the whole app leaves the screen or comes back. On each
 * switch it logs the event, then walks a copy of ActivityStack's activities, toggling the back key
 * of each live BaseActivity and notifying its added WebViewHost fragments.
 */
package shared.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.logger.ActionLogger;

import java.util.ArrayList;

import app.core.framework.stack.ActivityStack;
import lib.core.framework.web.WebViewHost;

/**
 * The app as a whole: whether it is in the foreground. Going to the background disables the
 * screens' back key and tells web pages (AppEnterBackground); coming back does the reverse. Both
 * are logged to the backend.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onStart and onStop; 0 means none is visible.
     */
    public int startedCount;
    /**
     * Stays true across a rotation: the stop that drops the count to 0 is skipped for a
     * configuration change, and foreground then keeps the next start from dispatching again.
     */
    public boolean foreground;

    public static class Holder {
        public static final AppManager INSTANCE = new AppManager();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. A starts (0→1, dispatch); B starts (1→2,
        // nothing).
        if (startedCount++ == 0 && !foreground) {
            foreground = true;
            dispatch(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below 0. B stops (2→1); A stops (1→0, dispatch
        // unless A is being recreated).
        if (startedCount > 0 && --startedCount == 0 && !activity.isChangingConfigurations()) {
            foreground = false;
            dispatch(false);
        }
    }

    void dispatch(boolean toForeground) {
        ActionLogger.log(toForeground ? "enterForeground" : "enterBackground");
        // Iterates over a copy, so the stack can change during the loop without disturbing it.
        for (Activity activity : new ArrayList<>(ActivityStack.activities)) {
            if (!(activity instanceof BaseActivity) || activity.isFinishing()) {
                continue;
            }
            BaseActivity screen = (BaseActivity) activity;
            if (toForeground) {
                screen.enableBackKey();
            } else {
                screen.disableBackKey();
            }
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WebViewHost && fragment.isAdded()) {
                    if (toForeground) {
                        ((WebViewHost) fragment).onAppEnterForeground();
                    } else {
                        ((WebViewHost) fragment).onAppEnterBackground();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
