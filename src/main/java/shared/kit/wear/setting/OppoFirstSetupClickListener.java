/*
 * Uses index 0, so a click opens the first card's setup path; an empty list makes get throw, and
 * the settings fallback runs instead.
 */
package shared.kit.wear.setting;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;

import java.util.List;

public class OppoFirstSetupClickListener extends SetupClickListener {
    public OppoFirstSetupClickListener(KeepAliveSettingActivity activity, List<KeepAliveSettingModel> models) {
        super(activity, models, 0);
    }
}
