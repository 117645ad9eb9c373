package app.client.main.page;

import com.dalbevio.smartwear.activity.WebTabFragment;

/**
 * Loads the home tab's page afresh (it was left in the background a while).
 */
public class ReloadHomeRunnable implements Runnable {
    public final WebTabFragment fragment;

    public ReloadHomeRunnable(WebTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView != null) {
            fragment.webView.loadUrl(fragment.homeUrl);
        }
    }
}
