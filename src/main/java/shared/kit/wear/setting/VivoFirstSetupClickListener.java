/*
 * Fixed to index 0, so a click opens the first card's setup path, or the settings fallback if that
 * path can't be opened.
 */
package shared.kit.wear.setting;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;

import java.util.List;

public class VivoFirstSetupClickListener extends SetupClickListener {
    public VivoFirstSetupClickListener(KeepAliveSettingActivity activity, List<KeepAliveSettingModel> models) {
        super(activity, models, 0);
    }
}
