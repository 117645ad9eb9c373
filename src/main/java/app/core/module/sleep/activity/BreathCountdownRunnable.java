package app.core.module.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathActivity;
import com.dalbevio.smartwear.sleep.model.BreathMode;

import java.util.Locale;

import app.core.base.audio.RingtonePlayer;
import app.core.base.util.ScreenUtils;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One second of a breathing practice. breathPhase below 0 counts down "03", "02", "01"; from 0 it
 * is the practice's elapsed seconds: the mode's background sound starts, and each cycle goes
 * inhale, hold (if any) and exhale, each with its text, seconds left, a short vibration at its
 * start and the ring filling over the cycle. At the chosen length the practice ends.
 */
public class BreathCountdownRunnable implements Runnable {
    public final AsmrBreathActivity activity;

    public BreathCountdownRunnable(AsmrBreathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.breathPhase++;
        if (activity.breathPhase < 0) {
            activity.countText.setText(String.format(Locale.US, "%02d", -activity.breathPhase));
            activity.handler.postDelayed(this, 1000);
            return;
        }
        BreathMode mode = activity.breathMode;
        int elapsed = activity.breathPhase;
        if (elapsed >= activity.durationSeconds) {
            activity.stopBreathing();
            return;
        }
        if (elapsed == 0) {
            IjkMediaPlayer player = RingtonePlayer.getInstance().play(activity, mode.getBg(), null);
            if (player != null) {
                player.setLooping(true);
            }
        }
        int cycle = mode.getInhale() + mode.getHold() + mode.getExhale();
        int second = elapsed % cycle;
        String text;
        int left;
        if (second < mode.getInhale()) {
            text = mode.getInhaleText();
            left = mode.getInhale() - second;
        } else if (second < mode.getInhale() + mode.getHold()) {
            text = mode.getHoldText();
            left = mode.getInhale() + mode.getHold() - second;
        } else {
            text = mode.getExhaleText();
            left = cycle - second;
        }
        if (second == 0 || second == mode.getInhale() || second == mode.getInhale() + mode.getHold()) {
            activity.vibrate2();
        }
        activity.statusText.setText(text);
        activity.countText.setText(String.format(Locale.US, "%02d", left));
        activity.progressView.setProgress(100f * (second + 1) / cycle);
        activity.timeText.setText(ScreenUtils.formatDuration(activity.durationSeconds - elapsed));
        activity.handler.postDelayed(this, 1000);
    }
}
