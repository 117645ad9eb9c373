/*
 * Connects a FsWebView's page events to its host: full-screen views go to FsWebView's static
 * helpers, titles to a fragment listener or the activity's title bar, and file inputs to camera,
 * gallery or chooser intents. The pending callback and capture URI are parked on the view's
 * ActivityResultHelper, which answers the page when the activity result comes back.
 */
package app.core.framework.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.web.FsWebView;
import com.dalbevio.smarthealth.R;

import java.io.File;
import java.util.Arrays;

/**
 * Full-screen video, file inputs (chooser 995, picture 994, photo 996, video 997) and the page
 * title for the screen that shows it.
 */
public class FsWebChromeClient extends WebChromeClient {
    public final FsWebView webView;

    public FsWebChromeClient(FsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        FsWebView.enterFullscreen(webView, view, callback);
    }

    @Override
    public void onHideCustomView() {
        FsWebView.exitFullscreen(webView);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webView.webViewListener instanceof BaseFragment) {
            ((BaseFragment) webView.webViewListener).onTitleChanged(title);
            return;
        }
        // A screen with a title bar shows the page's title unless it was given one.
        View titleView = webView.activity.findViewById(R.id.text_title);
        // Only a TextView with empty text is filled, so a title set by the screen is kept and
        // later page titles don't replace the first one.
        if (titleView instanceof TextView && TextUtils.isEmpty(((TextView) titleView).getText())) {
            ((TextView) titleView).setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        ActivityResultHelper helper = webView.activityResultHandler;
        // An input still waiting is answered with null first, so its page is not left waiting.
        if (helper.filePathCallback != null) {
            helper.filePathCallback.onReceiveValue(null);
        }
        helper.filePathCallback = callback;
        boolean video = Arrays.toString(params.getAcceptTypes()).contains("video");
        try {
            if (params.isCaptureEnabled()) {
                // Captures go to a timestamped file in the cache dir; its content URI, with write
                // permission granted, lets the camera app write there.
                File file = new File(webView.activity.getCacheDir(), "capture_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
                helper.captureUri = FileProvider.getUriForFile(webView.activity,
                        webView.activity.getPackageName() + ".dalbevio.smartwear.fileProvider", file);
                Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, helper.captureUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                webView.activity.startActivityForResult(intent, video ? 997 : 996);
            } else if (Arrays.toString(params.getAcceptTypes()).contains("image")) {
                // Image inputs without capture open the gallery picker with request code 994.
                webView.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 994);
            } else {
                webView.activity.startActivityForResult(params.createIntent(), 995);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stored callback is dropped and false is returned, telling WebView
            // that this client did not take the request.
            helper.filePathCallback = null;
            return false;
        }
        return true;
    }
}
