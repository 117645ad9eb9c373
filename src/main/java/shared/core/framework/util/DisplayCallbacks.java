/*
 * Registered as component callbacks, this copies the context's current display metrics into
 * ScreenUtils' static fields after a configuration change, so later size conversions use the new
 * values.
 */
package shared.core.framework.util;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import app.core.base.util.ScreenUtils;

/**
 * Keeps ScreenUtils' metrics right when the display changes (rotation, display size).
 */
public class DisplayCallbacks implements ComponentCallbacks {
    public final Context context;

    public DisplayCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The metrics come from the context's resources rather than from newConfig.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenUtils.displayMetrics = metrics;
        ScreenUtils.density = metrics.density;
        // All three fields are set together, so density and scaledDensity always match the stored
        // displayMetrics.
        ScreenUtils.scaledDensity = metrics.scaledDensity;
    }

    @Override
    public void onLowMemory() {
    }
}
