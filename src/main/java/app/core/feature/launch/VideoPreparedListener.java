/*
 * Starts the launch screen's video as soon as its MediaPlayer reports preparation done, since
 * start() is valid only once prepared.
 */
package app.core.feature.launch;

import android.media.MediaPlayer;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LaunchScreenActivity activity;

    public VideoPreparedListener(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
