package com.amap.api.location;

/** Stand-in for AMap's fix quality report: the GPS state and an advice text. */
public class AMapLocationQualityReport {
    public static final int GPS_STATUS_OK = 0;
    public static final int GPS_STATUS_NOGPSPROVIDER = 1;
    public static final int GPS_STATUS_OFF = 2;
    public static final int GPS_STATUS_NOGPSPERMISSION = 4;

    int gpsStatus;
    String adviseMessage = "";

    public int getGPSStatus() {
        return gpsStatus;
    }

    public String getAdviseMessage() {
        return adviseMessage;
    }
}
