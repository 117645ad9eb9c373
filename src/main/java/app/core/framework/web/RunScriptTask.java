package app.core.framework.web;

import com.dalbevio.framework.web.FsWebView;

/**
 * Evaluates a script in the page.
 */
public class RunScriptTask implements Runnable {
    public final FsWebView webView;
    public final String script;

    public RunScriptTask(FsWebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        webView.webView.evaluateJavascript(script, null);
    }
}
