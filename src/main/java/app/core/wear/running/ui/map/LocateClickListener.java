/*
 * Sends the run map camera back to the runner's last known position and turns on auto-follow,
 * whether or not a position is known yet.
 */
package app.core.wear.running.ui.map;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

/**
 * The locate button: the camera goes back to the runner and follows again.
 */
public class LocateClickListener implements View.OnClickListener {
    public final RunningMapActivity activity;

    public LocateClickListener(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoFollow = true;
        // Follow is switched on even with no fix yet. The camera only moves once lastLatLng is
        // set, and changeLatLng moves just the centre.
        if (activity.lastLatLng != null) {
            activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(activity.lastLatLng));
        }
    }
}
