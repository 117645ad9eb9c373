package app.core.feature.launch;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.api.entity.UpgradeData;

import app.core.framework.dialog.UpgradeDialogHelper;
import io.reactivex.functions.Consumer;
import lib.common.app.upgrade.UpgradeChecker;

/**
 * An upgrade the server offers with a dialog shows once the splash has the window focus (at once
 * when it has it already); without one the start goes on to login or home.
 */
public class CheckUpgradeSuccessCallback implements Consumer<HttpResponse<UpgradeData>> {
    public final SplashActivity activity;

    public CheckUpgradeSuccessCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<UpgradeData> response) {
        UpgradeData data = response.getCode() == 200 ? response.getData() : null;
        UpgradeChecker.update(data);
        if (UpgradeChecker.status == UpgradeChecker.STATUS_NONE || data.getPopup() != 1) {
            activity.toLoginOrHome();
            return;
        }
        UpgradeDialogHelper.upgradeData = data;
        if (!activity.needCheckUpgradeOnWindowFocusChanged || activity.hasWindowFocus()) {
            activity.needCheckUpgradeOnWindowFocusChanged = false;
            UpgradeDialogHelper.showIfNeeded(activity);
        }
    }
}
