package app.core.framework.web;

import com.dalbevio.framework.web.FsWebView;

/**
 * Runs a call into the page. The script keeps its "javascript:" prefix, which JavaScript reads as
 * a label; evaluating it leaves the page's history as it is.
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
        webView.webView.evaluateJavascript(script, null);
    }
}
