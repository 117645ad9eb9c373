package app.core.feature.launch;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.running.model.SportTabSwitchModel;

import app.core.framework.log.Logger;

/**
 * Keeps the sport tab's titles on home, for telling which run types can continue.
 */
public class SportTabObserver {
    public final HomeActivity activity;

    public SportTabObserver(HomeActivity activity) {
        this.activity = activity;
    }

    public void onTitles(SportTabSwitchModel model) {
        activity.titleModels = model.getTitles();
        // The unfinished run can be offered now that home knows which run types continue.
        activity.getRunningHelper().setEnabled(true);
    }

    public void onError(Throwable throwable) {
        Logger.log(HomeActivity.TAG, "sport titles failed: " + throwable);
    }
}
