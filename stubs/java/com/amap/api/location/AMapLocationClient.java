package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for AMap's location client. The served SDK can't give a fix here (it needs AMap's
 * servers), so this one hands on to android.location.LocationManager: it listens to the GPS
 * provider (and the network provider unless the mode is Device_Sensors) at the option's interval
 * and reports each fix as an AMapLocation. Without permission or with location off it reports
 * a failure, as the SDK does.
 */
public class AMapLocationClient {
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyAgreed && !context.getSharedPreferences("amap_privacy", 0).getBoolean("agreed", false)) {
            throw new Exception("请先调用updatePrivacyShow和updatePrivacyAgree");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
        privacyShown = shown && contains;
    }

    /** Like the SDK, the consent is kept across starts. */
    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
        context.getSharedPreferences("amap_privacy", 0).edit().putBoolean("agreed", agreed).apply();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(AMapLocation.failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION));
            return;
        }
        if (manager == null || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            deliver(AMapLocation.failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位服务未开启",
                    AMapLocationQualityReport.GPS_STATUS_OFF));
            return;
        }
        stopLocation();
        started = true;
        try {
            for (String provider : manager.getAllProviders()) {
                boolean wanted = LocationManager.GPS_PROVIDER.equals(provider)
                        || LocationManager.NETWORK_PROVIDER.equals(provider)
                        && option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                if (wanted && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0f, systemListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            started = false;
        }
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (option.onceLocation) {
            stopLocation();
        }
    }

    public void stopLocation() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    /**
     * Empty, unlike AMap's, which keeps locating from a foreground service that shows the given
     * notification; disableBackgroundLocation below is empty to match.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
