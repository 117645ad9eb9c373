package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** Stand-in for a marker on the AMap stand-in: it keeps its position, title and visibility. */
public class Marker {
    private final AMap map;
    public LatLng position;
    public final String title;
    public final BitmapDescriptor icon;
    public boolean visible = true;
    public boolean infoWindowEnable = true;

    public Marker(AMap map, MarkerOptions options) {
        this.icon = options.icon;
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    /**
     * Only stores the position; AMap's marker also moves on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
