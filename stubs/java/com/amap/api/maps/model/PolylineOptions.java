package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's polyline options. */
public class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public List<Integer> colorValues;
    public float width = 10;
    /**
     * This color starts at 0, which is fully transparent, while AMap's PolylineOptions starts at
     * black.
     */
    public int color;
    public boolean gradient;
    public float zIndex;

    public PolylineOptions add(LatLng... points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        this.colorValues = colors;
        return this;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }

    public PolylineOptions useGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
