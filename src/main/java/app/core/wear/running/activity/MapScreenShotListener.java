/*
 * Passes the share map's capture, with its status, to the card's callback.
 */
package app.core.wear.running.activity;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.dalbevio.smartwear.running.activity.RecordMapFragment;

/**
 * Hands the share map's capture to the card's callback.
 */
public class MapScreenShotListener implements AMap.OnMapScreenShotListener {
    public final RecordMapFragment fragment;
    public final RecordMapFragment.ScreenshotCallback callback;

    public MapScreenShotListener(RecordMapFragment fragment, RecordMapFragment.ScreenshotCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Only the overload that takes a status forwards the bitmap.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // Callbacks that are not ShareScreenshotCallback receive nothing.
        if (callback instanceof ShareScreenshotCallback) {
            ((ShareScreenshotCallback) callback).onScreenshot(bitmap, status);
        }
    }
}
