/*
 * Lets the user seek by dragging along the arc. A touch that starts close to the arc stops the
 * progress loop, moves the dot as the finger moves, then seeks the player and the task and
 * restarts the loop on release.
 */
package app.core.wear.sleep.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;
import com.dalbevio.smartwear.sleep.widget.ArcProgress;

import app.core.framework.player.PlayerManager;
import shared.core.app.config.AppConfig;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Drag on the arc to seek: a touch that starts within threshold px of the arc moves the dot with
 * the finger, and on release the track jumps to that share of its length.
 */
public class ProgressTouchListener implements View.OnTouchListener {
    public final AsmrPlayActivity activity;
    /**
     * Largest vertical distance in px between a touch and the arc for a drag to start.
     */
    public final float threshold;
    /**
     * Kept across calls so that the move and up events of one gesture know whether its down event
     * started a drag.
     */
    public boolean dragging;

    public ProgressTouchListener(AsmrPlayActivity activity, float threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ArcProgress arc = activity.arcProgress;
        int[] at = new int[2];
        // Raw screen coordinates minus the arc's screen position give coordinates relative to the
        // arc, whichever view gets the touch.
        arc.getLocationOnScreen(at);
        float x = event.getRawX() - at[0];
        float y = event.getRawY() - at[1];
        AsmrMusic music = activity.currentMusic;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x is clamped to the arc's width before the circle equation is applied.
                float clamped = Math.max(0, Math.min(x, arc.arcWidth));
                // The lower half of the circle, since y grows downward. Example: radius 100,
                // centerX 100, centerY 0, x 100 gives arcY 100. When x is farther than radius from
                // centerX, sqrt yields NaN, the comparison below is false, and no drag starts.
                float arcY = (float) Math.sqrt(arc.radius * arc.radius - (clamped - arc.centerX) * (clamped - arc.centerX)) + arc.centerY;
                // With no shown track, no drag starts.
                dragging = music != null && Math.abs(y - arcY) <= threshold;
                if (dragging) {
                    activity.stopProgressUpdates();
                }
                // Returning false on a down event gives up the rest of the gesture.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float percent = arc.calcPercent(x);
                    arc.setProgress(percent);
                    // Only the shown time follows the finger here; the player is sought only on
                    // release.
                    activity.updateProgress((int) (percent / 100 * music.getDuration()), music);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag is not consumed.
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Uses the finger's last x, so the release point sets the final position.
                seek(music, arc.calcPercent(x));
                activity.startProgressUpdates();
                return true;
            default:
                return dragging;
        }
    }

    /**
     * Sets the position in three places: the task's percent (only if it plays this track), the
     * player found by path, and the shown seconds.
     */
    public final void seek(AsmrMusic music, float percent) {
        // This is the framework PlayerManager, which looks players up by full path. The sleep
        // PlayerManager is named in full on the next line.
        IjkMediaPlayer player = PlayerManager.getInstance().getPlayer(AppConfig.getInstance().pathPrefix + music.getPath());
        PlayTask task = app.core.wear.sleep.player.PlayerManager.getInstance().getPlayTask();
        if (task != null && music.equals(task.getPlayData())) {
            task.setProgress(percent);
        }
        if (player != null) {
            // Example: 25 percent of a 240 s track is 60 s, which is 60000 ms for seekTo. With no
            // player for the path, only the task and the display change.
            player.seekTo((long) (percent / 100 * music.getDuration() * 1000));
        }
        activity.updateProgress((int) (percent / 100 * music.getDuration()), music);
    }
}
