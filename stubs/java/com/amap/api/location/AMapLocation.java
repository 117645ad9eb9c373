package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's fix: an android.location.Location with AMap's error code, GPS accuracy
 * status, trusted level and quality report. A GPS fix within 50 m counts as trusted (level 1),
 * within 200 m as normal (2), else as low (3).
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int TRUSTED_LEVEL_HIGH = 1;
    public static final int TRUSTED_LEVEL_NORMAL = 2;
    public static final int TRUSTED_LEVEL_LOW = 3;

    private int errorCode;
    private String errorInfo = "success";
    private final AMapLocationQualityReport report = new AMapLocationQualityReport();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public static AMapLocation failure(int code, String info, int gpsStatus) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        location.report.gpsStatus = gpsStatus;
        location.report.adviseMessage = info;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGpsAccuracyStatus() {
        return hasAccuracy() && getAccuracy() <= 50 ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
    }

    public int getTrustedLevel() {
        if (errorCode != LOCATION_SUCCESS || !hasAccuracy()) {
            return TRUSTED_LEVEL_LOW;
        }
        return getAccuracy() <= 50 ? TRUSTED_LEVEL_HIGH : getAccuracy() <= 200 ? TRUSTED_LEVEL_NORMAL : TRUSTED_LEVEL_LOW;
    }

    /** 1 outdoors (a GPS fix), 2 for anything else. */
    public int getConScenario() {
        return "gps".equals(getProvider()) ? 1 : 2;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return report;
    }
}
