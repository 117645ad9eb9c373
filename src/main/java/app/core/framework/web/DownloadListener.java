/*
 * Opens a page's download link as an ACTION_VIEW intent from the hosting activity, ignoring the
 * user agent, disposition, MIME type and length.
 */
package app.core.framework.web;

import android.content.Intent;
import android.net.Uri;

import com.dalbevio.framework.web.FsWebView;

/**
 * A page's download link is handed to the system (browser or download manager).
 */
public class DownloadListener implements android.webkit.DownloadListener {
    public final FsWebView webView;

    public DownloadListener(FsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
