package app.core.feature.launch;

import android.media.MediaPlayer;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

/**
 * A video ad that doesn't loop goes home when it ends.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LaunchScreenActivity activity;

    public VideoCompletionListener(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!activity.loop && !activity.isFinishing()) {
            activity.goToHome(false);
        }
    }
}
