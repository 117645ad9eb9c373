/*
 * When run, reloads the activity's inner WebView, and skips the reload if the activity has no web
 * view then.
 */
package lib.core.framework.web;

import com.dalbevio.framework.web.BaseWebActivity;

/**
 * Reloads the activity's page.
 */
public class ReloadPageRunnable implements Runnable {
    public final BaseWebActivity activity;

    public ReloadPageRunnable(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field is read when the runnable runs, so this check sees the web view the activity
        // holds at that time.
        if (activity.webView != null) {
            activity.webView.webView.reload();
        }
    }
}
