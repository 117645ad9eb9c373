package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for an AMap camera move: a change applied to the camera position. */
public class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    private final Change change;
    /** For a bounds move: the bounds to fit and the padding (px) around them. */
    LatLngBounds bounds;
    int padding;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition from) {
        return change.apply(from);
    }
}
