package lib.core.app.running.ui;

import android.graphics.Bitmap;

import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;

import java.io.File;

import app.core.base.util.ScreenUtils;
import io.reactivex.rxjava3.functions.Consumer;
import lib.core.app.util.AppStatusChecker;

/**
 * The share button of the run screen: the screen as it is now is captured and handed to the
 * share sheet.
 */
public class CaptureSubscriber implements Consumer<Object> {
    public final RunningOutdoorActivity activity;

    public CaptureSubscriber(RunningOutdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        Bitmap bitmap = AppStatusChecker.viewToBitmap(activity, activity.getWindow().getDecorView());
        String path = new File(activity.getCacheDir(), "share/run_" + System.currentTimeMillis() + ".png").getPath();
        if (AppStatusChecker.saveBitmap(bitmap, path)) {
            ScreenUtils.shareFile(path);
        }
    }
}
