package lib.common.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbevio.framework.activity.BaseActivity;

import java.util.List;

import lib.common.base.permission.PermissionCallback;

/**
 * Answer to BaseActivity.requestLocationPermission(true, ..): once granted, the device position is
 * queried and told to the app with the local broadcast action_update_location (lati, longi); a
 * denial is followed by the explanation dialog, which can lead to the settings page.
 */
public class LocationPermissionCallback implements PermissionCallback {
    public final BaseActivity activity;
    public final boolean executeQuery;
    public final String des;

    public LocationPermissionCallback(BaseActivity activity, boolean executeQuery, String des) {
        this.activity = activity;
        this.executeQuery = executeQuery;
        this.des = des;
    }

    @Override
    public void onGranted(String[] permissions, int grantedCount) {
        if (executeQuery) {
            queryLocation();
        }
    }

    /** The last known position, else the next one of the first enabled provider. */
    @SuppressLint("MissingPermission")
    public void queryLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                sendLocation(location);
                return;
            }
        }
        if (!providers.isEmpty()) {
            manager.requestSingleUpdate(providers.get(0), this::sendLocation, Looper.getMainLooper());
        }
    }

    public void sendLocation(Location location) {
        Intent intent = new Intent("action_update_location");
        intent.putExtra("lati", location.getLatitude());
        intent.putExtra("longi", location.getLongitude());
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onDenied(String[] permissions, int deniedCount) {
        if (executeQuery && !activity.isFinishing()) {
            activity.requestLocationPermission(false, des);
        }
    }
}
