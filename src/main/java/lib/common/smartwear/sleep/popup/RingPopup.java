/*
 * VolumePopup with the ring title: each volume the user drags to is first applied by the base
 * class and then saved as the ring volume.
 */
package lib.common.smartwear.sleep.popup;

import android.app.Activity;

import com.fuyunhealth.guard.R;

import lib.core.feature.asmr.VolumeManager;

/**
 * The ring's volume and vibration.
 */
public class RingPopup extends VolumePopup {
    public RingPopup(Activity activity) {
        super(activity, R.string.asmr_ring);
    }

    @Override
    public void onVolumeChanged(int volume) {
        super.onVolumeChanged(volume);
        VolumeManager.getInstance().config.setRingVolume(volume);
    }
}
