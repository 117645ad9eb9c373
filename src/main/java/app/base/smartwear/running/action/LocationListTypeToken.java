package app.base.smartwear.running.action;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.model.LocationFileModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a downloaded track file: a list of points.
 */
public class LocationListTypeToken extends TypeToken<List<LocationFileModel>> {
    public LocationListTypeToken(RunningOutdoorResultActivity.LoadRunTask task) {
    }
}
