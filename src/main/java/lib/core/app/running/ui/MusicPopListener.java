/*
 * Handles the run screen's music button by creating a new MusicHelper for the activity on each tap
 * and asking it to open music.
 */
package lib.core.app.running.ui;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;
import com.dalbevio.smartwear.running.widget.RunningMainButtonView;

import app.core.main.running.music.MusicHelper;

/**
 * The music button of the run screen: opens the music app.
 */
public class MusicPopListener implements RunningMainButtonView.OnMusicPopListener {
    public final RunningOutdoorActivity activity;

    public MusicPopListener(RunningOutdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicPop(View view) {
        new MusicHelper(activity).openMusic();
    }
}
