/*
 * Singleton that copies a stored RunningDbModel row field by field into a LocationData sample and
 * returns the result of its sync().
 */
package lib.core.app.running.record;

import com.dalbevio.smartwear.running.model.RunningDbModel;

import app.core.feature.running.model.LocationData;

/**
 * A stored run row as the live sample the run screens show.
 */
public class RunRecordConverter {
    private static final RunRecordConverter INSTANCE = new RunRecordConverter();

    public static RunRecordConverter getInstance() {
        return INSTANCE;
    }

    public LocationData convert(RunningDbModel row) {
        LocationData data = new LocationData();
        data.latitude = row.getLatitude();
        data.longitude = row.getLongitude();
        data.altitude = row.getAltitude();
        data.distance = row.getDistance();
        // The row's duration is multiplied by 1000 for the sample, so 90 becomes 90000.
        data.duration = row.getDuration() * 1000L;
        data.calories = row.getCalories();
        data.pace = row.getPace();
        data.steps = row.getStep();
        // A negative cadence in the row is clamped to 0.
        data.cadence = Math.max(0, row.getCadence());
        data.heartRate = row.getHeartRate();
        data.currentSpeed = row.getRealSpeed();
        data.status = row.getTagStatus();
        // The value returned by sync() is handed back, which need not be the same object as data.
        return data.sync();
    }
}
