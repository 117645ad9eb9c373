package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * Runs on the player screen's thread when the track is loading: its time starts at zero.
 */
public class DownloadProgressAction implements Runnable {
    public final AsmrPlayActivity activity;
    public final AsmrMusic music;

    public DownloadProgressAction(AsmrPlayActivity activity, AsmrMusic music) {
        this.activity = activity;
        this.music = music;
    }

    @Override
    public void run() {
        if (music.equals(activity.currentMusic)) {
            activity.updateProgress(0, music);
        }
    }
}
