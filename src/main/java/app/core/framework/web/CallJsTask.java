package app.core.framework.web;

import com.dalbevio.framework.web.FsWebView;

/**
 * Loads a "javascript:" call into the page.
 */
public class CallJsTask implements Runnable {
    public final FsWebView webView;
    public final String script;

    public CallJsTask(FsWebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        webView.webView.loadUrl(script);
    }
}
