/*
 * Play/pause button of the mini player. It pauses PlayerManager's playback when something is
 * playing; otherwise it resumes, using the floating view's context.
 */
package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

import app.core.wear.sleep.player.PlayerManager;

public class PlayClickListener implements View.OnClickListener {
    public final FloatingView floatingView;

    public PlayClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isPlaying()) {
            manager.pause();
        } else {
            manager.resumePlay(floatingView.context);
        }
    }
}
