package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap map view (a renderer, not rebuilt): a plain panel that holds its AMap
 * controller, takes the lifecycle calls and draws the map's lines and markers (no tiles) around
 * the camera.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    public boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        com.amap.api.maps.model.BitmapDescriptorFactory.context = context.getApplicationContext();
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE4));
        setWillNotDraw(false);
    }

    /** Metres between two places (spherical earth). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742000 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The zoom at which one pixel is perPixel metres (web mercator). */
    static double zoomFor(double latitude, double perPixel) {
        return Math.log(156543.03392 * Math.cos(Math.toRadians(latitude)) / perPixel) / Math.log(2);
    }

    private float[] project(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double perPixel = 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
        double x = metres(camera.target.latitude, camera.target.longitude, camera.target.latitude, point.longitude) * Math.signum(point.longitude - camera.target.longitude);
        double y = metres(camera.target.latitude, camera.target.longitude, point.latitude, camera.target.longitude) * Math.signum(point.latitude - camera.target.latitude);
        return new float[]{(float) (getWidth() / 2f + x / perPixel), (float) (getHeight() / 2f - y / perPixel)};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (com.amap.api.maps.model.Polyline line : new java.util.ArrayList<>(map.polylines)) {
            java.util.List<LatLng> points = line.getPoints();
            java.util.List<Integer> colors = line.options.getColorValues();
            paint.setStrokeWidth(line.options.width);
            for (int i = 1; i < points.size(); i++) {
                paint.setColor(colors != null && !colors.isEmpty() ? colors.get(Math.min(i, colors.size() - 1)) : line.options.color);
                float[] a = project(points.get(i - 1)), b = project(points.get(i));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        for (com.amap.api.maps.model.Marker marker : new java.util.ArrayList<>(map.markers)) {
            if (!marker.visible || marker.position == null) {
                continue;
            }
            float[] at = project(marker.position);
            android.graphics.Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight(), null);
            }
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty, unlike AMap's, where onCreate must run before the map is used; AMap's onCreate also
     * restores the state that onSaveInstanceState stored. Here the map exists from construction,
     * and onSaveInstanceState stores nothing.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle state) {
    }

    /**
     * Only clears the resumed flag. AMap's onDestroy also releases the map, after which it can no
     * longer be used.
     */
    public void onDestroy() {
        resumed = false;
    }
}
