package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for AMap's texture-backed map view: the same plain panel as MapView. */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
