package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map controller (a renderer, not rebuilt): it keeps what the app gives
 * it (polylines, markers, camera, style, listeners) and draws nothing. A screenshot is the map
 * view drawn into a bitmap.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NAVI = 4;

    public final MapView view;
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f);
    public MyLocationStyle myLocationStyle;
    public boolean myLocationEnabled;
    public int mapType = MAP_TYPE_NORMAL;
    public CustomMapStyleOptions customMapStyle;
    public OnCameraChangeListener cameraChangeListener;
    public OnMapClickListener mapClickListener;
    public OnMapLoadedListener mapLoadedListener;
    public OnMapTouchListener mapTouchListener;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (update.bounds != null && view.getWidth() > 2 * update.padding && view.getHeight() > 2 * update.padding) {
            LatLngBounds b = update.bounds;
            double metresX = MapView.metres(b.southwest.latitude, b.southwest.longitude, b.southwest.latitude, b.northeast.longitude);
            double metresY = MapView.metres(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude, b.southwest.longitude);
            double perPixel = Math.max(Math.max(metresX / (view.getWidth() - 2 * update.padding),
                    metresY / (view.getHeight() - 2 * update.padding)), 0.05);
            cameraPosition = new CameraPosition(cameraPosition.target, (float) MapView.zoomFor(cameraPosition.target.latitude, perPixel));
        }
        view.invalidate();
        // Each move fires both callbacks once, synchronously, with the final position. AMap
        // instead calls onCameraChange repeatedly while the camera moves and onCameraChangeFinish
        // when it stops.
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Jumps to the new position at once through moveCamera, unlike AMap, which animates the camera
     * there over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        this.customMapStyle = options;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        if (listener != null) {
            // With no tiles to load, the callback simply runs on the next main-loop turn after it
            // is registered, unlike AMap, which waits for the map to finish loading.
            view.post(listener::onMapLoaded);
        }
    }

    /** Hands the map view, drawn into a bitmap, to the listener on the main thread. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(() -> {
            int w = Math.max(view.getWidth(), 1);
            int h = Math.max(view.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            // 1: the map was drawn completely.
            listener.onMapScreenShot(bitmap, 1);
        });
    }
}
