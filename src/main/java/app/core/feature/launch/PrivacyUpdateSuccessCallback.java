/*
 * Decides after the privacy-terms request whether the user sees the terms again or the splash
 * moves on to the upgrade check.
 */
package app.core.feature.launch;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.SplashActivity;
import com.dalbevio.smartwear.api.entity.AppPrivacyUpdateData;

import app.core.feature.privacy.PrivacyManager;
import io.reactivex.functions.Consumer;

/**
 * Terms published after the user's agreement are shown again ("update"); otherwise the start goes
 * on with the upgrade check.
 */
public class PrivacyUpdateSuccessCallback implements Consumer<HttpResponse<AppPrivacyUpdateData>> {
    public final SplashActivity activity;

    public PrivacyUpdateSuccessCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<AppPrivacyUpdateData> response) {
        // Shows the terms only for a 200 reply whose creation time is later than the stored
        // confirmation, e.g. created 200 against confirmed 150.
        if (response.getCode() == 200 && response.getData() != null
                && response.getData().getPrivacyCreated() > confirmedTime()) {
            activity.showPrivacyPage("update");
        } else {
            activity.checkUpgrade();
        }
    }

    /**
     * A null or non-numeric stored time parses to a NumberFormatException and counts as 0, so
     * terms with any positive creation time are shown.
     */
    static long confirmedTime() {
        try {
            return Long.parseLong(PrivacyManager.Holder.INSTANCE.getConfirmedTime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
