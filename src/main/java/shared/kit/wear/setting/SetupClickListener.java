package shared.kit.wear.setting;

import android.view.View;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;

import java.util.List;

import app.core.framework.AppSettingsNavigator;

/**
 * A keep-alive card's button: opens the vendor's setting page the card names; a phone without
 * that page gets the app's details page, where the same switches are.
 */
public class SetupClickListener implements View.OnClickListener {
    public final KeepAliveSettingActivity activity;
    public final List<KeepAliveSettingModel> models;
    public final int index;

    public SetupClickListener(KeepAliveSettingActivity activity, List<KeepAliveSettingModel> models, int index) {
        this.activity = activity;
        this.models = models;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.openSetupPath(models.get(index).getSetupPath());
        } catch (Exception e) {
            AppSettingsNavigator.openSettings();
        }
    }
}
