/*
 * Shows a reported playback position on the player screen, provided it is still for the track
 * being shown.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;

/**
 * Shows the position (seconds) the service reports for the shown track.
 */
public class MusicPositionAction implements Runnable {
    public final AsmrPlayActivity activity;
    public final long position;
    public final AsmrMusic music;

    public MusicPositionAction(AsmrPlayActivity activity, long position, AsmrMusic music) {
        this.activity = activity;
        this.position = position;
        this.music = music;
    }

    @Override
    public void run() {
        // Reports for a track other than currentMusic are ignored.
        if (music.equals(activity.currentMusic)) {
            // The long number of seconds is cast to int for updateProgress.
            activity.updateProgress((int) position, music);
        }
    }
}
