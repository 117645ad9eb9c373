package shared.kit.wear.setting;

import android.app.Activity;

import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the Samsung keep-alive card list, for Gson.
 */
public class SamsungSetupListType extends TypeToken<List<KeepAliveSettingModel>> {
    public SamsungSetupListType(Activity activity) {
    }
}
