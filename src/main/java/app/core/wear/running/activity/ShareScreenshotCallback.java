package app.core.wear.running.activity;

import android.graphics.Bitmap;

import com.dalbevio.smartwear.running.activity.RecordMapFragment;

/**
 * Told the share map card's picture (null and -1 when there is no route to capture).
 */
public abstract class ShareScreenshotCallback implements RecordMapFragment.ScreenshotCallback {
    public abstract void onScreenshot(Bitmap bitmap, int status);
}
