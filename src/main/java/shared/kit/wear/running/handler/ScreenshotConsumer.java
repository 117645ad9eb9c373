/*
 * Share handler for a run result: it renders the main container's first child to a bitmap and
 * saves it in the cache directory. Only if the save succeeds does it keep the bitmap in
 * ScreenShotData and start ShareLongRecordActivity with the file path, run type code and person
 * id.
 */
package shared.kit.wear.running.handler;

import android.graphics.Bitmap;

import com.dalbevio.smartwear.running.activity.BaseRunningResultActivity;
import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;
import com.dalbevio.smartwear.running.util.ScreenShotData;

import java.io.File;

import io.reactivex.rxjava3.functions.Consumer;
import lib.core.app.util.AppStatusChecker;

/**
 * The share button of a result: the whole result is captured as the long share image, which
 * then opens.
 */
public class ScreenshotConsumer implements Consumer<Object> {
    public final BaseRunningResultActivity activity;

    public ScreenshotConsumer(BaseRunningResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        Bitmap bitmap = AppStatusChecker.viewToBitmap(activity, activity.mMainContainer.getChildAt(0));
        // The file is named per run id, so sharing the same run again overwrites one file, for
        // example long_42.png for run 42.
        String path = new File(activity.getCacheDir(), "long_" + activity.mRunInfo.runId + ".png").getPath();
        if (AppStatusChecker.saveBitmap(bitmap, path)) {
            ScreenShotData.getInstance().setBitmap(bitmap);
            ShareLongRecordActivity.start(activity, path, activity.mRunningType.getCode(), activity.mRunInfo.personId);
        }
    }
}
