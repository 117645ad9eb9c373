package shared.core.app;

import android.app.Application;

import java.io.File;

import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Function;

/**
 * Start-up housekeeping off the main thread: upgrade packages downloaded at an earlier start are
 * installed or stale, so they are removed. Gives the number of files removed.
 */
public class StartupMapper implements Function<Integer, Integer> {
    public final Application application;

    public StartupMapper(Application application) {
        this.application = application;
    }

    @Override
    public Integer apply(Integer ignored) {
        int removed = 0;
        File[] files = ScreenUtils.getDownloadDir(application).listFiles();
        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".apk") || file.getName().endsWith(".part")) && file.delete()) {
                    removed++;
                }
            }
        }
        return removed;
    }
}
