/*
 * Runs once a second on the screen's handler, turning the task's percent progress into seconds for
 * the shown track. It stops reposting when playback stops or the task plays another track.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;

import app.core.wear.sleep.player.PlayerManager;

/**
 * Shows the task's progress every second while it plays.
 */
public class ProgressRunnable implements Runnable {
    public final AsmrPlayActivity activity;

    public ProgressRunnable(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayTask task = PlayerManager.getInstance().getPlayTask();
        // The loop also ends here, because nothing is reposted once the task's track differs from
        // the shown one.
        if (task == null || task.getPlayData() == null || !task.getPlayData().equals(activity.currentMusic)) {
            return;
        }
        // A negative progress is skipped, but the loop still goes on.
        if (task.getProgress() >= 0) {
            // Progress is a percent. Example: 50 of a 300 s track gives 150.
            activity.updateProgress((int) (task.getProgress() / 100 * task.getPlayData().getDuration()), task.getPlayData());
        }
        if (PlayerManager.getInstance().isPlaying()) {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
