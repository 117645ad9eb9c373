package app.core.framework.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbevio.framework.web.FsWebView;

import lib.core.framework.web.WebViewHost;
import shared.core.framework.scheme.SchemeRouter;

/**
 * Hands the page's events to the screen that listens on the FsWebView. Links of the app's own
 * scheme go to the scheme router, other non-web links (tel:, mailto: ...) to the system.
 */
public class FsWebViewClient extends WebViewClient {
    public final FsWebView webView;
    public boolean failed;

    public FsWebViewClient(FsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        if (webView.webViewListener != null) {
            webView.webViewListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        FsWebView.WebViewListener listener = webView.webViewListener;
        if (listener == null) {
            return;
        }
        listener.onPageFinished(view, url);
        listener.onPageStateChanged(view, url, view.canGoBack());
        if (!failed && listener instanceof WebViewHost) {
            ((WebViewHost) listener).showErrorView(false);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            failed = true;
            if (webView.webViewListener instanceof WebViewHost) {
                ((WebViewHost) webView.webViewListener).showErrorView(true);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (webView.webViewListener != null && webView.webViewListener.shouldOverrideUrl(view, url)) {
            return true;
        }
        if (url.startsWith("http")) {
            return false;
        }
        if (SchemeRouter.getInstance().route(webView.activity, url)) {
            return true;
        }
        try {
            webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webView.webViewListener instanceof WebViewHost) {
            ((WebViewHost) webView.webViewListener).doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
