package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import app.core.framework.util.PreferenceHelper;

/**
 * "继续运动" on the low-battery warning: the run starts anyway; with "不再提醒" ticked the warning
 * is off from now on for this kind of run (phone or watch).
 */
public class LowBatteryListener {
    public final BaseSportFragment page;

    public LowBatteryListener(BaseSportFragment page) {
        this.page = page;
    }

    public void onContinue(boolean dontRemind) {
        if (dontRemind) {
            PreferenceHelper.prepare();
            PreferenceHelper.Holder.INSTANCE.putBoolean("key_low_battery_notify" + page.isWatchConnected(), true);
        }
        page.presenter.startRunRequest(page.currentPerson.getPersonId(), page.getRunningType().getCode(), page.goalType,
                page.goalValue, page.isWatchConnected());
    }
}
