package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

/**
 * Told whether location is on after the location prompt; with location on the GPS state is
 * searched again.
 */
public class GpsSwitchCallback {
    public final BaseSportFragment page;

    public GpsSwitchCallback(BaseSportFragment page) {
        this.page = page;
    }

    public void onSwitched(boolean on) {
        if (on && page.gpsView != null) {
            page.gpsView.startGpsLocating();
        }
    }
}
