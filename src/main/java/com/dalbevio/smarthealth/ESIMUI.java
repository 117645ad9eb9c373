package com.dalbevio.smarthealth;

import android.graphics.Bitmap;

/**
 * Branding of the eSIM page for one watch model: its Bluetooth name and a picture of the watch.
 * Until set, the page keeps its own.
 */
public class ESIMUI {
    private static final ESIMUI INSTANCE = new ESIMUI();
    private String bleName;
    private Bitmap watchBg;

    public static ESIMUI getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return bleName != null;
    }

    public String getBleName() {
        return bleName;
    }

    public Bitmap getwatchbg() {
        return watchBg;
    }
}
