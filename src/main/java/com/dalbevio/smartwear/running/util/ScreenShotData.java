package com.dalbevio.smartwear.running.util;

import android.graphics.Bitmap;

/**
 * The long share image while it is passed from the result screen to the share screen.
 */
public class ScreenShotData {
    private static final ScreenShotData INSTANCE = new ScreenShotData();
    private Bitmap bitmap;

    public static ScreenShotData getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
