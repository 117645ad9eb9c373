package com.amap.api.maps;

import android.content.Context;

/** Stand-in for AMap's map initializer: the privacy consent is kept. */
public class MapsInitializer {
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
        privacyShown = shown && contains;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }
}
