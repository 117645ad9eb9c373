package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.service.PlayService;

import app.core.wear.sleep.player.PlayerManager;
import shared.core.app.config.AppConfig;

/**
 * Sets the sleep timer (0 turns it off); a running service counts down from now, else the next
 * one does from its start.
 */
public class SleepTimerSelectListener implements app.core.wear.sleep.dialog.SleepTimerDialog.OnSleepTimerSelectListener {
    public final AsmrPlayActivity activity;

    public SleepTimerSelectListener(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSleepTimerSelected(int minutes) {
        AppConfig.getInstance().setTimerMinutes(minutes);
        PlayService service = PlayerManager.getInstance().serviceRef.get();
        if (service != null) {
            service.startSleepTimer();
        }
    }
}
