/*
 * Captures the first child of the main container as a bitmap, stores it in the screenshot
 * singleton and saves it as a PNG in the cache dir. When the save succeeds it opens the long share
 * screen.
 */
package app.base.smartwear.running.action;

import android.graphics.Bitmap;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;
import com.dalbevio.smartwear.running.util.ScreenShotData;

import java.io.File;

import lib.core.app.util.AppStatusChecker;

/**
 * With the title and notice hidden, the whole result is captured into the long share image,
 * which then opens.
 */
public class HideRunnable implements Runnable {
    public final RunningOutdoorResultActivity activity;

    public HideRunnable(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the UI thread because the view is drawn into a bitmap and its visibility is
        // changed.
        activity.runOnUiThread(() -> {
            Bitmap bitmap = AppStatusChecker.viewToBitmap(activity, activity.mMainContainer.getChildAt(0));
            // One file per run, e.g. run id 42 gives cache/long_42.png, so a second share of the
            // same run overwrites it.
            String path = new File(activity.getCacheDir(), "long_" + activity.mRunInfo.runId + ".png").getPath();
            ScreenShotData.getInstance().setBitmap(bitmap);
            // The title comes back only after the capture, so it stays out of the image.
            activity.titleView.setVisibility(android.view.View.VISIBLE);
            // No share screen opens if the PNG could not be written.
            if (AppStatusChecker.saveBitmap(bitmap, path)) {
                ShareLongRecordActivity.start(activity, path, activity.mRunningType.getCode(), activity.mRunInfo.personId);
            }
        });
    }
}
