/*
 * Handles the map card screenshot for the share screen. When a bitmap arrived and a record is
 * loaded, it saves the picture to a file named after the record's type, keeping the path and the
 * save result on the activity.
 */
package app.core.sport.running.activity;

import android.graphics.Bitmap;

import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;

import org.greenrobot.eventbus.EventBus;

import app.core.sport.running.event.map.MapScreenEvent;
import app.core.wear.running.activity.ShareScreenshotCallback;
import lib.core.app.util.AppStatusChecker;

/**
 * The share map card was captured: the picture is kept for sharing and the totals are loaded.
 */
public class MapFragmentListener extends ShareScreenshotCallback {
    public final ShareShortRecordActivity activity;

    public MapFragmentListener(ShareShortRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenshot(Bitmap bitmap, int status) {
        if (bitmap != null && activity.recordModel != null) {
            activity.mapPath = AppStatusChecker.getMapPath(activity, AppStatusChecker.getMapFileName(activity.recordModel.getType()));
            // A failed write leaves isMapSaved false even though mapPath is set.
            activity.isMapSaved = AppStatusChecker.saveBitmap(bitmap, activity.mapPath);
        }
        // Posted on every call, with or without a bitmap or record, so subscribers always hear
        // that the capture finished.
        EventBus.getDefault().post(new MapScreenEvent());
    }
}
