/*
 * When run, reloads the tab's inner WebView, and does nothing if the fragment has no web view at
 * that moment.
 */
package lib.core.framework.web;

import com.dalbevio.framework.web.BaseWebFragment;

/**
 * Reloads the fragment's page.
 */
public class FragmentReloadPageRunnable implements Runnable {
    public final BaseWebFragment fragment;

    public FragmentReloadPageRunnable(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The field is read when the runnable runs, not when it is built, so this check sees the
        // fragment's current view.
        if (fragment.webView != null) {
            fragment.webView.webView.reload();
        }
    }
}
