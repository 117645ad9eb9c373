/*
 * Binds the activity's shared mediaPlayer to the video surface while the surface exists, and
 * unbinds it when the surface is destroyed.
 */
package app.core.feature.launch;

import android.view.SurfaceHolder;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

/**
 * The video ad plays on the surface once it exists.
 */
public class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final LaunchScreenActivity activity;

    public VideoSurfaceCallback(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mediaPlayer may still be null here, so the surface is only attached when a player
        // exists.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.mediaPlayer != null) {
            // Detaching before the callback returns keeps the player from drawing on a surface
            // that no longer exists.
            activity.mediaPlayer.setDisplay(null);
        }
    }
}
