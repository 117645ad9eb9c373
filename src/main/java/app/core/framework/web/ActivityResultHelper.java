package app.core.framework.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.dalbevio.framework.activity.BaseActivity;

/**
 * Hands what the user picked (picture, file, photo or video taken) back to the page's file input.
 */
public class ActivityResultHelper {
    public final BaseActivity activity;
    /** The page's pending file input. */
    public ValueCallback<Uri[]> filePathCallback;
    /** Where the camera writes the photo or video being taken. */
    public Uri captureUri;

    public ActivityResultHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void onPictureSelected(int resultCode, Intent data) {
        onFileChosen(resultCode, data);
    }

    public void onFileChosen(int resultCode, Intent data) {
        deliver(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
    }

    public void onCameraResult(int resultCode) {
        deliver(resultCode == Activity.RESULT_OK && captureUri != null ? new Uri[]{captureUri} : null);
    }

    public void onVideoResult(int resultCode) {
        onCameraResult(resultCode);
    }

    private void deliver(Uri[] result) {
        // The page's input must always hear back, or it won't open the chooser again.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
        captureUri = null;
    }
}
