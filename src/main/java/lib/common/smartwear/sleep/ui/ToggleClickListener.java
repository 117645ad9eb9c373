/*
 * Toggles a timed alarm from one button whose tag holds the state. With tag 0 it saves the chosen
 * length, builds an AlarmTask from the current background and ring tracks stamped with one start
 * time, hands it to AlarmService and starts the screen's countdown. Otherwise it takes the running
 * service's task, releases the service through AlarmServiceHolder and resets the screen; if a task
 * was running, it stamps the end time and opens AsmrAlarmEndActivity with it.
 */
package lib.common.smartwear.sleep.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;
import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;
import com.dalbevio.smartwear.sleep.service.AlarmService;
import com.dalbevio.smartwear.sleep.service.task.AlarmTask;

import app.core.framework.AppSettingsNavigator;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import lib.core.feature.asmr.VolumeManager;

/**
 * Starts a nap of the chosen length (kept as "alarm_duration") with the chosen background track
 * and ring, or stops the running one early and shows how long it lasted.
 */
public class ToggleClickListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;
    public final SharedPreferences preferences;

    public ToggleClickListener(AsmrAlarmActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast straight to int, so it must hold an Integer; 0 means idle and any other
        // value means a run is in progress.
        if (((int) activity.toggleButton.getTag()) == 0) {
            start();
        } else {
            stop();
        }
    }

    public final void start() {
        preferences.edit().putInt("alarm_duration", activity.durationSeconds).apply();
        // One timestamp feeds both start fields and the countdown, so the service and the screen
        // agree to the millisecond.
        long now = System.currentTimeMillis();
        AlarmTask task = new AlarmTask();
        task.setBgm(VolumeManager.getInstance().getBgmMusic());
        task.setRing(VolumeManager.getInstance().getRingMusic());
        task.setStartTime(now);
        task.setOriginStartTime(now);
        task.setDuration(activity.durationSeconds);
        Intent intent = new Intent(activity, AlarmService.class);
        intent.putExtra("alarmTask", task);
        activity.startService(intent);
        // totalSeconds is set to the same length handed to the service, so the countdown and the
        // task start from equal values.
        activity.totalSeconds = activity.durationSeconds;
        activity.startCountdown(now);
    }

    public final void stop() {
        // The task is read before release() so it is still in hand for the summary once the
        // service has been let go.
        AlarmService service = AlarmServiceHolder.getInstance().serviceRef.get();
        AlarmTask task = service == null ? null : service.alarmTask;
        AlarmServiceHolder.getInstance().release();
        activity.resetToIdle();
        // With no service there is no task: the screen is still reset, but no summary screen
        // opens.
        if (task != null) {
            task.setEndTime(System.currentTimeMillis());
            Intent intent = new Intent(activity, AsmrAlarmEndActivity.class);
            intent.putExtra("alarmTask", task);
            AppSettingsNavigator.startActivity(activity, intent, 2);
        }
    }
}
