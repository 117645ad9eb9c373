package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

import app.core.wear.sleep.player.PlayerManager;

/**
 * Closing the mini player ends playback; every mini player goes with it.
 */
public class CloseClickListener implements View.OnClickListener {
    public final FloatingView floatingView;

    public CloseClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        PlayerManager.getInstance().stop();
    }
}
