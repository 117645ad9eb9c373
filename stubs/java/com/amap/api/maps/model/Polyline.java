package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a polyline on the AMap stand-in: it keeps its points. */
public class Polyline {
    private final AMap map;
    public final PolylineOptions options;
    private List<LatLng> points;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
        this.points = new ArrayList<>(options.points);
    }

    /**
     * Only stores a copy of the points; AMap's polyline also redraws on the map.
     */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
