package app.base.smartwear.running.action;

import com.dalbevio.smartwear.running.model.LocationFileModel;

import java.util.Comparator;

/**
 * Orders track points by their id (the sample time), points without a numeric id last.
 */
public class LocationTimeComparator implements Comparator<LocationFileModel> {
    public static final LocationTimeComparator INSTANCE = new LocationTimeComparator();

    private static long key(LocationFileModel m) {
        try {
            return Long.parseLong(m.getId());
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public int compare(LocationFileModel a, LocationFileModel b) {
        return Long.compare(key(a), key(b));
    }
}
