/*
 * Keeps one shared LocationData for the run in progress and updates it from two feeds: addLocation
 * for location fixes and onSensorChanged for the step counter. prepare sets the run's identity and
 * restores a stored sample. initRunData supplies the context and sensor manager that startSport
 * needs. Each counted update goes through publish, which derives pace, calories, cadence and the
 * km tag, hands a copy to every RunCallback and inserts a row into RunDatabase. Counting depends
 * on RunStatusHolder's status being RUNNING; outside it the last fix is dropped and the step
 * baseline moves, so a pause adds neither distance nor steps.
 */
package app.health.feature.running.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;

import java.util.ArrayList;
import java.util.List;

import app.common.feature.running.db.RunDatabase;
import app.common.feature.running.status.RunStatusHolder;
import app.core.feature.running.model.LocationData;
import app.health.feature.running.PathFilter;
import app.health.feature.running.RunCallback;
import app.health.feature.running.callback.TrackCallback;

/**
 * The figures of the run in progress, from the accepted location fixes (outdoor runs, walks,
 * rides) or the step counter (indoor runs): distance, pace, speed, calories, steps, cadence and
 * the km just completed. Each new sample is stored as a row of the run and handed to the
 * callbacks. Fixes and steps count only while the run is RUNNING; the gap over a pause is not
 * added.
 */
public class RunningManager implements SensorEventListener {
    private static final RunningManager INSTANCE = new RunningManager();

    public List<RunCallback> runCallbacks = new ArrayList<>();
    public List<TrackCallback> trackCallbacks = new ArrayList<>();
    /**
     * reset replaces this object, so a caller holding the old reference stops seeing updates;
     * callbacks only ever get clones.
     */
    public LocationData data = new LocationData();
    public String runId;
    public RunningType runType = RunningType.OUTDOOR;
    public int goalType;
    public String goalValue;
    public String personId;
    public int height;
    public double weight;
    public long startTime;
    public int source;
    /**
     * Previous counted fix. It is null after reset or after any fix that arrives while not
     * counting, so the next fix starts a new segment with no distance added.
     */
    public AMapLocation last;
    /**
     * Highest whole km already tagged; restored from the stored distance on resume so a km is not
     * tagged twice.
     */
    public int completedKm;
    /**
     * stepsBefore is the step total at the moment stepBase was read; stepBase is -1 until the
     * first counter event, and while -1 steps are estimated from distance.
     */
    public int stepsBefore;
    public float stepBase = -1;
    public SensorManager sensorManager;
    public Context context;
    public final SensorEventListener sensorListener = this;

    public static RunningManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the last run's figures. */
    public void reset() {
        data = new LocationData();
        last = null;
        completedKm = 0;
        stepsBefore = 0;
        stepBase = -1;
    }

    /** A new run or a resumed one: its identity and body data; figures from the stored sample. */
    public void prepare(String runId, RunningType type, int goalType, String goalValue, String personId, int height,
                        double weight, long startTime, RunningDbModel stored) {
        reset();
        this.runId = runId;
        this.runType = type;
        this.goalType = goalType;
        this.goalValue = goalValue;
        this.personId = personId;
        this.height = height;
        this.weight = weight;
        this.startTime = startTime;
        if (stored != null) {
            data.distance = stored.getDistance();
            // The stored duration is in seconds and data holds milliseconds; save divides by 1000
            // again.
            data.duration = stored.getDuration() * 1000L;
            data.calories = stored.getCalories();
            data.steps = stored.getStep();
            data.latitude = stored.getLatitude();
            data.longitude = stored.getLongitude();
            stepsBefore = data.steps;
            // For example, a stored 2350 m gives completedKm 2, so the first tag after resuming
            // comes at 3 km.
            completedKm = (int) (data.distance / 1000);
        }
        data.sync();
    }

    /** Called by the location service when it starts: the callbacks are ready and the figures so far. */
    public LocationData initRunData(Context context, Bundle extras) {
        // The public lists are recreated if null so the dispatch loops always have a list to copy.
        if (runCallbacks == null) {
            runCallbacks = new ArrayList<>();
        }
        if (trackCallbacks == null) {
            trackCallbacks = new ArrayList<>();
        }
        // The application context is kept, so the singleton does not hold on to the service
        // itself.
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return data;
    }

    /** Counts steps from the step counter while the run lasts. */
    public void startSport(boolean sync) {
        // Without initRunData, or on a device with no step counter, nothing registers and steps
        // come only from the distance estimate.
        if (sensorManager != null) {
            Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (counter != null) {
                sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stopSport() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private boolean counting() {
        return RunStatusHolder.getInstance().status == RunningStatus.RUNNING;
    }

    public void addLocation(AMapLocation location) {
        if (!counting()) {
            last = null;
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        if (last != null) {
            // Great-circle metres between consecutive counted fixes.
            float step = PathFilter.distance(new LatLng(last.getLatitude(), last.getLongitude()), point);
            data.distance += step;
            long dt = location.getTime() - last.getTime();
            // km/h: the fix's own speed is in m/s, hence ×3.6. Otherwise metres over milliseconds
            // ×3600, e.g. 5 m in 1000 ms gives 18 km/h. A non-positive time gap gives 0.
            data.currentSpeed = location.hasSpeed() ? location.getSpeed() * 3.6f : dt > 0 ? step / dt * 3600f : 0f;
        }
        last = location;
        data.latitude = location.getLatitude();
        data.longitude = location.getLongitude();
        data.altitude = location.getAltitude();
        data.accuracy = location.getAccuracy();
        // Estimate used until the counter reports, and never for rides. For example, height 170
        // gives a 0.7055 m stride, so 1000 m adds 1417 steps.
        if (runType != RunningType.CYCLING && stepBase < 0) {
            data.steps = stepsBefore + (int) (data.distance / strideMetres());
        }
        if (trackCallbacks != null) {
            // A copy is iterated so a callback can add or remove callbacks without breaking the
            // loop.
            for (TrackCallback callback : new ArrayList<>(trackCallbacks)) {
                callback.onTrackPoint(point);
            }
        }
        publish();
    }

    /** A failed or untrusted fix: the screens show GPS as lost. */
    public void notifyLocationLost(Object reason) {
        // Accuracy -1 marks the fix as lost; the data is dispatched but not recomputed or saved.
        data.accuracy = -1;
        dispatch();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first reading becomes the baseline, so the counter's running total is not counted as
        // steps of this run.
        if (stepBase < 0) {
            stepBase = event.values[0];
        }
        if (!counting()) {
            // While paused, the baseline follows each reading, so steps taken during the pause are
            // discarded.
            stepsBefore = data.steps;
            stepBase = event.values[0];
            return;
        }
        // For example, stepsBefore 500, base 12000 and a reading of 12040 give 540 steps.
        data.steps = stepsBefore + (int) (event.values[0] - stepBase);
        if (runType == RunningType.INDOOR) {
            // Indoors, distance comes only from steps × stride; accuracy is set to 10 in place of
            // a fix's value.
            data.distance = data.steps * strideMetres();
            data.accuracy = 10;
            publish();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Stride from height (0.415 x height), 0.7 m without it. */
    public float strideMetres() {
        // Height is in centimetres here: 170 × 0.00415 = 0.7055 m.
        return height > 0 ? height * 0.00415f : 0.7f;
    }

    /** kcal per kg and km: running 1.036, walking 0.8, riding 0.3. */
    public float calorieFactor() {
        // Used as weight × km × factor in publish.
        return runType == RunningType.CYCLING ? 0.3f : runType == RunningType.WALKING ? 0.8f : 1.036f;
    }

    /** Works out the figures from distance, time and steps, then stores and hands on the sample. */
    public void publish() {
        // Duration comes from RunStatusHolder's elapsed time in ms, not from fix timestamps, so it
        // includes time between fixes.
        data.duration = RunStatusHolder.getInstance().elapsedTime;
        float km = data.distance / 1000f;
        long seconds = data.duration / 1000;
        // Seconds per km, only from 10 m on; for example, 1500 m in 600 s gives 400.
        data.pace = data.distance >= 10 && seconds > 0 ? (int) (seconds / km) : 0;
        // 60 kg is used when weight is unset; for example, 70 kg running 5 km gives 362 kcal after
        // truncation.
        data.calories = (int) ((weight > 0 ? weight : 60) * km * calorieFactor());
        // Steps per minute, e.g. 900 steps over 300 s gives 180.
        data.cadence = seconds > 0 ? data.steps * 60f / seconds : 0;
        data.status = RunStatusHolder.getInstance().status.getCode();
        int km2 = (int) km;
        // The tag is non-zero only on the first publish past a new whole km. For example,
        // completedKm 2 and 3010 m give tag 3, then completedKm becomes 3 and the next tag is 0.
        data.kmTag = km2 > completedKm ? km2 : 0;
        completedKm = Math.max(completedKm, km2);
        dispatch();
        save();
    }

    private void dispatch() {
        // sync runs before cloning, and each callback gets its own clone so none can change the
        // shared object or another's copy.
        data.sync();
        if (runCallbacks != null) {
            for (RunCallback callback : new ArrayList<>(runCallbacks)) {
                callback.onRunData((LocationData) data.clone());
            }
        }
    }

    private void save() {
        // Samples are not stored until prepare has set a run id.
        if (runId == null) {
            return;
        }
        RunningDbModel row = new RunningDbModel();
        row.setRunId(runId);
        row.setRunType(runType.getCode());
        row.setGoalType(goalType);
        row.setGoalValue(goalValue);
        row.setpId(personId);
        row.setHeight(height);
        row.setWeight(weight);
        row.setSource(source);
        row.setStartTime(startTime);
        row.setLatitude(data.latitude);
        row.setLongitude(data.longitude);
        row.setAltitude(data.altitude);
        row.setDistance(data.distance);
        row.setDuration(data.duration / 1000);
        row.setCalories(data.calories);
        row.setPace(data.pace);
        row.setStep(data.steps);
        row.setCadence(data.cadence);
        row.setRealSpeed(data.currentSpeed);
        // Metres per step, or 0 with no steps, which avoids dividing by zero.
        row.setStride(data.steps > 0 ? data.distance / data.steps : 0);
        row.setTagKm(data.kmTag);
        row.setTagStatus(data.status);
        row.setTimestamp(System.currentTimeMillis());
        RunDatabase.getInstance().insert(row);
    }
}
