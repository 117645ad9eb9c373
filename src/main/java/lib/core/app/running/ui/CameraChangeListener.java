/*
 * After each camera move on the run map, shows the locate button only when the camera's centre
 * differs from the runner's last known point.
 */
package lib.core.app.running.ui;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;

/**
 * Camera moves on the live map: the locate button shows while the camera is away from the
 * runner.
 */
public class CameraChangeListener implements AMap.OnCameraChangeListener {
    public final RunningOutdoorActivity activity;
    public final AMap map;

    public CameraChangeListener(RunningOutdoorActivity activity, AMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The locate view may be missing from the layout, in which case the lookup returns null
        // and the visibility step is skipped.
        android.view.View locate = activity.findViewById(com.fuyunhealth.guard.R.id.mj);
        if (locate != null) {
            // equals is exact, so any small drift from lastLatLng shows the button; with no fix
            // yet it stays hidden.
            locate.setVisibility(activity.lastLatLng == null || activity.lastLatLng.equals(position.target)
                    ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
