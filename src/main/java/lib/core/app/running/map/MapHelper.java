/*
 * Draws a run's track on an AMap. loadTrack reads the stored rows for runId, keeps the valid
 * coordinates, clears the map and redraws them as one polyline with a start marker, optionally
 * moving the camera to the last point. updateLocation appends each live point to that polyline
 * rather than redrawing, and falls back to a full load when no line exists. The polyline field is
 * the state these paths share; clearTrack nulls it so the next update reloads, and saveTrace
 * captures the map to a per-run PNG.
 */
package lib.core.app.running.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.feature.running.db.RunDatabase;
import app.core.feature.running.model.LocationData;
import lib.core.app.util.AppStatusChecker;

/**
 * Draws a run's track on a map: the stored points as one line with a start marker, then each
 * new point added to the line, the camera following the runner.
 */
public class MapHelper {
    public final Activity activity;
    public final String runId;
    public final RunningType runningType;
    /**
     * Set true by every finished loadTrack; nothing in this class sets it back to false,
     * clearTrack included.
     */
    public boolean ready;
    public TrackListener trackListener;
    /**
     * The line that live points are appended to; null until the first load and again after
     * clearTrack.
     */
    public Polyline polyline;

    public interface TrackListener {
    }

    public MapHelper(Activity activity, String runId, RunningType runningType) {
        this.activity = activity;
        this.runId = runId;
        this.runningType = runningType;
    }

    /**
     * Per-run thumbnail path: run "abc" gives <filesDir>/thumbnail/abc.png; saveBitmap creates the
     * folder when writing.
     */
    public static String getScreenshotPath(Context context, String runId) {
        return new File(context.getFilesDir(), "thumbnail/" + runId + ".png").getPath();
    }

    /**
     * Location dot refreshed every 2000 ms; the transparent stroke and fill hide the accuracy
     * circle, so only the custom icon shows.
     */
    public MyLocationStyle getLocationStyle(int type) {
        MyLocationStyle style = new MyLocationStyle();
        style.interval(2000L);
        style.myLocationType(type);
        style.strokeColor(Color.TRANSPARENT);
        style.radiusFillColor(Color.TRANSPARENT);
        style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.p7)));
        return style;
    }

    /** Draws the stored track (valid points only) and moves the camera to its end. */
    public void loadTrack(AMap map, boolean showGps, boolean watchConnected, boolean follow) {
        // Rows failing isValidLatLng, including any at 0 on either axis, are dropped so the line
        // never jumps to (0,0).
        List<LatLng> points = new ArrayList<>();
        for (RunningDbModel row : RunDatabase.getInstance().queryByRunId(runId)) {
            LatLng point = new LatLng(row.getLatitude(), row.getLongitude());
            if (AppStatusChecker.isValidLatLng(point)) {
                points.add(point);
            }
        }
        // Clearing first stops repeated loads from stacking lines and markers; it also removes
        // anything else drawn on this map.
        map.clear();
        // Added even when there are no points, so polyline is non-null after any load and
        // updateLocation can append to it.
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(18).color(activity.getResources().getColor(R.color.da)));
        // The start marker and the camera move need at least one point; an empty track leaves only
        // the empty line.
        if (!points.isEmpty()) {
            map.addMarker(new MarkerOptions().position(points.get(0)).draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(AppStatusChecker.getStartIcon(runningType))));
            if (follow) {
                map.moveCamera(CameraUpdateFactory.changeLatLng(points.get(points.size() - 1)));
            }
        }
        ready = true;
    }

    /**
     * Same as loadTrack, but this method's parameter order puts follow before watchConnected, so
     * callers must keep the two apart.
     */
    public void drawTrack(AMap map, boolean showGps, boolean follow, boolean watchConnected) {
        loadTrack(map, showGps, watchConnected, follow);
    }

    /**
     * A full redraw from the database, not an incremental update.
     */
    public void refreshOverlay(AMap map, boolean showGps, boolean follow, boolean watchConnected) {
        loadTrack(map, showGps, watchConnected, follow);
    }

    /** Adds the runner's new point to the line. */
    public void updateLocation(AMap map, LocationData data, boolean showGps, boolean follow) {
        LatLng point = new LatLng(data.latitude, data.longitude);
        if (!AppStatusChecker.isValidLatLng(point)) {
            return;
        }
        // With no line yet, the whole stored track is loaded instead of appending this single
        // point.
        if (polyline == null) {
            loadTrack(map, showGps, false, follow);
            return;
        }
        // The points are copied, extended and set back as a whole list; the new point is added
        // only to this copy before setPoints.
        List<LatLng> points = new ArrayList<>(polyline.getPoints());
        points.add(point);
        polyline.setPoints(points);
        if (follow) {
            map.moveCamera(CameraUpdateFactory.changeLatLng(point));
        }
    }

    /** Keeps a picture of the drawn track as the run's thumbnail (for an upload later). */
    public void saveTrace(AMap map) {
        // The capture is asynchronous: the file is written later in the callback, not by the time
        // saveTrace returns.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                AppStatusChecker.saveBitmap(bitmap, getScreenshotPath(activity, runId));
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // The status value is not checked; this path saves the bitmap the same way as the
                // one-argument form.
                onMapScreenShot(bitmap);
            }
        });
    }

    /**
     * With polyline null, the next updateLocation reloads the full track from the database.
     */
    public void clearTrack(AMap map) {
        map.clear();
        polyline = null;
    }
}
