/*
 * Fixed to index 1, so a click opens the second card's setup path; a shorter list ends in the
 * settings fallback.
 */
package shared.kit.wear.setting;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;

import java.util.List;

public class VivoSecondSetupClickListener extends SetupClickListener {
    public VivoSecondSetupClickListener(KeepAliveSettingActivity activity, List<KeepAliveSettingModel> models) {
        super(activity, models, 1);
    }
}
