package app.core.feature.startup;

import com.dalbevio.smartwear.activity.HomeActivity;

import java.io.File;

import app.core.feature.splash.SplashAdConfig;
import io.reactivex.functions.Function;

/**
 * Home's housekeeping off the main thread: launch ad files other than the one kept are removed.
 * Gives the number removed.
 */
public class StartupFunction implements Function<Integer, Integer> {
    public final HomeActivity activity;

    public StartupFunction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer apply(Integer value) {
        File[] files = new File(activity.getExternalFilesDir(null), "splashad").listFiles();
        String kept = SplashAdConfig.localAdPath;
        int removed = 0;
        if (files != null) {
            for (File file : files) {
                if (!file.getPath().equals(kept) && !file.getName().endsWith(".part") && file.delete()) {
                    removed++;
                }
            }
        }
        return removed;
    }
}
