package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * Runs on the player screen's thread when the player moved to another track: it shows from its start.
 */
public class MusicChangedAction implements Runnable {
    public final AsmrPlayActivity activity;
    public final AsmrMusic music;

    public MusicChangedAction(AsmrPlayActivity activity, AsmrMusic music) {
        this.activity = activity;
        this.music = music;
    }

    @Override
    public void run() {
        activity.currentMusic = music;
        activity.showMusic();
        activity.updateProgress(0, music);
    }
}
