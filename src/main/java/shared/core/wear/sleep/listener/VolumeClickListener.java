/*
 * Mute toggle for the scene video, with the button's tag as its only state.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.fuyunhealth.guard.R;

/**
 * Turns the scene's sound on (tag 1) or off (tag 0).
 */
public class VolumeClickListener implements View.OnClickListener {
    public final AsmrFragment fragment;

    public VolumeClickListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer, or the unboxing fails. A click on tag 0 sets 1, the on
        // icon and volume 1; otherwise it sets 0, R.drawable.rs and volume 0.
        boolean on = ((int) fragment.volumeButton.getTag()) == 0;
        fragment.volumeButton.setTag(on ? 1 : 0);
        fragment.volumeButton.setImageResource(on ? R.drawable.asmr_volume_on : R.drawable.rs);
        fragment.videoView.setVolume(on ? 1 : 0);
    }
}
