/*
 * Shows or hides a full-size error overlay on an FsWebView. With show set, it adds a white centred
 * TextView once and hides the inner page; tapping the overlay asks the host to reload. With show
 * cleared, it removes the overlay and makes the page visible again. FsWebView.placeholderView
 * records the overlay between runs.
 */
package lib.core.framework.web;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbevio.framework.web.BaseWebActivity;
import com.dalbevio.framework.web.FsWebView;
import com.fuyunhealth.guard.R;

/**
 * Shows or hides the error page over the web view: a notice that the page could not be loaded,
 * which reloads it when tapped.
 */
public class ShowErrorRunnable implements Runnable {
    public final FsWebView webView;
    public final WebViewHost host;
    public final boolean show;

    public ShowErrorRunnable(BaseWebActivity activity, boolean show) {
        this(activity.webView, activity, show);
    }

    /**
     * The web view and the host come in separately so that a subclass can pass a fragment's pair.
     * The public form uses the activity as both.
     */
    protected ShowErrorRunnable(FsWebView webView, WebViewHost host, boolean show) {
        this.webView = webView;
        this.host = host;
        this.show = show;
    }

    @Override
    public void run() {
        if (webView == null) {
            return;
        }
        // Checking placeholderView keeps repeated show calls from stacking a second overlay.
        if (show && webView.placeholderView == null) {
            TextView errorView = new TextView(webView.getContext());
            errorView.setText(R.string.web_load_error);
            errorView.setGravity(Gravity.CENTER);
            errorView.setBackgroundColor(0xFFFFFFFF);
            errorView.setTextColor(0xFF666666);
            errorView.setOnClickListener(v -> host.reloadPage());
            webView.placeholderView = errorView;
            // -1 by -1 is MATCH_PARENT in both directions, so the notice covers the whole web
            // view.
            webView.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        } else if (!show && webView.placeholderView != null) {
            webView.removeView(webView.placeholderView);
            webView.placeholderView = null;
        }
        // This runs in both branches. INVISIBLE keeps the page's layout space while the overlay
        // sits on top.
        webView.webView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
