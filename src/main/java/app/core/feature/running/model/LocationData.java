package app.core.feature.running.model;

import lib.core.app.util.AppStatusChecker;

/**
 * One live sample of a run, as the run engine hands it to the screens: position, distance in
 * metres, elapsed time in ms, calories, pace (seconds per km), speeds in km/h, steps, cadence,
 * heart rate and the km just completed (kmTag, 0 when none). Some figures are read under two
 * names by the screens (time/duration, calorie/calories, speed/currentSpeed, stepCount/steps);
 * sync() keeps each pair equal.
 */
public class LocationData implements Cloneable {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float distance;
    public long duration;
    public long time;
    public int calories;
    public float calorie;
    public float cadence;
    public int heartRate;
    public float currentSpeed;
    public float speed;
    public int steps;
    public int stepCount;
    public int kmTag;
    public int pace;
    public int status;
    public int gpsState;

    /** Copies each figure to its second name. */
    public LocationData sync() {
        time = duration;
        calorie = calories;
        speed = currentSpeed;
        stepCount = steps;
        return this;
    }

    /** Pace as m'ss", or "-1" while there is none. */
    public String getPaceText() {
        return pace <= 0 ? "-1" : AppStatusChecker.formatPace(pace);
    }

    public String getPace() {
        return getPaceText();
    }

    public String getDisplayText() {
        return String.format("%.2f", distance / 1000f);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
