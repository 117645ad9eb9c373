/*
 * Stand-in for the AMap search SDK's settings (see AMapException for why). Called members only.
 */
package com.amap.api.services.core;

import android.content.Context;

/**
 * The privacy consent the SDK requires: searches can be created only after the app has shown its
 * privacy terms (with the SDK named in them) and the user agreed.
 */
public class ServiceSettings {
    static boolean privacyShown;
    static boolean privacyAgreed;

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** Throws the SDK's error when the consent is missing. */
    public static synchronized void checkPrivacy() throws AMapException {
        if (!privacyShown || !privacyAgreed) {
            throw new AMapException("隐私合规校验失败");
        }
    }
}
