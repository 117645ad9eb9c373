package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap map view (a renderer, not rebuilt): a plain grey panel that holds its
 * AMap controller and takes the lifecycle calls.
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
    }

    public AMap getMap() {
        return map;
    }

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

    public void onDestroy() {
        resumed = false;
    }
}
