package app.core.framework.web;

import com.dalbevio.framework.web.FsWebView;

/**
 * Loads a page and remembers that it was loaded in this web view.
 */
public class LoadUrlTask implements Runnable {
    public final FsWebView webView;
    public final String url;

    public LoadUrlTask(FsWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        if (url != null) {
            webView.loadedUrls.add(url);
            webView.webView.loadUrl(url);
        }
    }
}
