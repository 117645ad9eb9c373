package shared.kit.wear.setting;

import android.app.Activity;

import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the Meizu keep-alive card list, for Gson.
 */
public class MeizuSetupListType extends TypeToken<List<KeepAliveSettingModel>> {
    public MeizuSetupListType(Activity activity) {
    }
}
