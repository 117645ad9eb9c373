/*
 * A runnable that loads a fixed URL into a given web view when it runs, so the load can be posted
 * or delayed.
 */
package app.client.core.prefetch;

import com.dalbevio.framework.web.FsWebView;

public class LoadUrlRunnable implements Runnable {
    public final FsWebView webView;
    public final String url;

    public LoadUrlRunnable(FsWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes the runnable, so it has to be posted to the web view's
        // thread.
        webView.loadUrl(url);
    }
}
