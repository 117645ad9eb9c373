package lib.core.framework.web;

import com.dalbevio.framework.web.FsWebView;

/**
 * Runs a script in the page, on the web view's thread.
 */
public class ExecuteJsRunnable implements Runnable {
    public final FsWebView webView;
    public final String javascript;

    public ExecuteJsRunnable(FsWebView webView, String javascript) {
        this.webView = webView;
        this.javascript = javascript;
    }

    @Override
    public void run() {
        webView.webView.evaluateJavascript(javascript, null);
    }
}
