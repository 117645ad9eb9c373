package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for AMap's marker image: the bitmap it was made from. */
public class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
