package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * Runs on the player screen's thread when the track is prepared and plays.
 */
public class MusicPreparedAction implements Runnable {
    public final AsmrPlayActivity activity;
    public final AsmrMusic music;

    public MusicPreparedAction(AsmrPlayActivity activity, AsmrMusic music) {
        this.activity = activity;
        this.music = music;
    }

    @Override
    public void run() {
        activity.updatePlayButton(music, true);
        activity.updateWhiteNoiseChecked(music);
    }
}
