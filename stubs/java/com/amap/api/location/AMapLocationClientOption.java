package com.amap.api.location;

/** Stand-in for AMap's location options; the interval and mode are honoured. */
public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public enum AMapLocationPurpose {SignIn, Transport, Sport}

    long interval = 2000;
    boolean onceLocation;
    boolean gpsFirst;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    AMapLocationPurpose purpose;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        this.purpose = purpose;
    }

    /**
     * These five setters ignore their argument and return the option unchanged, unlike AMap's,
     * where each one changes how fixes are made; for example, setNeedAddress decides whether a fix
     * carries an address.
     */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        return this;
    }
}
