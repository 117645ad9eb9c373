/*
 * Uses index 1, the second card; with only one card in the list, get(1) throws and the click opens
 * the settings fallback.
 */
package shared.kit.wear.setting;

import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;

import java.util.List;

public class OppoSecondSetupClickListener extends SetupClickListener {
    public OppoSecondSetupClickListener(KeepAliveSettingActivity activity, List<KeepAliveSettingModel> models) {
        super(activity, models, 1);
    }
}
