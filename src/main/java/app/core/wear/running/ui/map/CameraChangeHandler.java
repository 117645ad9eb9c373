/*
 * Turns off following when the runner pans the run map, and shows the locate button.
 */
package app.core.wear.running.ui.map;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

/**
 * The runner moved the map away: following stops and the locate button shows.
 */
public class CameraChangeHandler implements AMap.OnCameraChangeListener {
    public final RunningMapActivity activity;

    public CameraChangeHandler(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The pan counts as away only when a fix is known and the camera target differs from it.
        // The check uses exact equality, so a camera moved to lastLatLng stays in follow mode.
        boolean away = activity.lastLatLng != null && !activity.lastLatLng.equals(position.target);
        // Before the first fix, following stays on and the button stays hidden.
        activity.autoFollow = !away;
        activity.locateButton.setVisibility(away ? View.VISIBLE : View.GONE);
    }
}
