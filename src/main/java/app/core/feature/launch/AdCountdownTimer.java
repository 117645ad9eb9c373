/*
 * Drives the launch ad's countdown label from the activity's shared tickCount and second fields,
 * then sends it home unless it is already closing.
 */
package app.core.feature.launch;

import android.os.CountDownTimer;

import com.dalbevio.smartwear.activity.LaunchScreenActivity;

/**
 * Counts the launch ad's seconds down on screen, then goes home.
 */
public class AdCountdownTimer extends CountDownTimer {
    public final LaunchScreenActivity activity;

    public AdCountdownTimer(LaunchScreenActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.tickCount++;
        // Floor of 1: with second 5, tick 1 shows 5s, tick 5 shows 1s, later ticks still 1s.
        int left = Math.max(activity.second - activity.tickCount + 1, 1);
        activity.tvCountdown.setText(left + "s");
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.goToHome(false);
        }
    }
}
