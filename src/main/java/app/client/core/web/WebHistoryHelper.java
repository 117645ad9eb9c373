package app.client.core.web;

import com.dalbevio.smartwear.activity.TitleBarWebViewActivity;

/**
 * The first page a screen opened is where its back key ends: what the web view had before is
 * dropped.
 */
public class WebHistoryHelper {
    public static void resetHistory(TitleBarWebViewActivity activity) {
        if (activity.webView != null) {
            activity.webView.webView.clearHistory();
        }
    }
}
