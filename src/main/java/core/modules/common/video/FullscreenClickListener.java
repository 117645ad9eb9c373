package core.modules.common.video;

import android.view.View;

import com.dalbevio.framework.ijk.FsVideoActivity;

/**
 * The player's fullscreen button: turns the page to the video's orientation and opens the
 * fullscreen player.
 */
public class FullscreenClickListener implements View.OnClickListener {
    public final FsVideoActivity activity;

    public FullscreenClickListener(FsVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterFullscreen();
    }
}
