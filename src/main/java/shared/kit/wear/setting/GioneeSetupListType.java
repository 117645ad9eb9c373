package shared.kit.wear.setting;

import android.app.Activity;

import com.dalbevio.smartwear.activity.model.KeepAliveSettingModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the Gionee keep-alive card list, for Gson.
 */
public class GioneeSetupListType extends TypeToken<List<KeepAliveSettingModel>> {
    public GioneeSetupListType(Activity activity) {
    }
}
