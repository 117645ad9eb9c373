package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * Runs on the player screen's thread when playback stopped: the play button shows.
 */
public class MusicStoppedAction implements Runnable {
    public final AsmrPlayActivity activity;
    public final AsmrMusic music;

    public MusicStoppedAction(AsmrPlayActivity activity, AsmrMusic music) {
        this.activity = activity;
        this.music = music;
    }

    @Override
    public void run() {
        activity.updatePlayButton(music, false);
        activity.stopProgressUpdates();
    }
}
