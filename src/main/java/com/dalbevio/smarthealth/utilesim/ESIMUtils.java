package com.dalbevio.smarthealth.utilesim;

import android.app.Activity;
import android.content.Intent;

/**
 * Helpers of the eSIM pages: the ICCID as printed on a card, and opening an operator's app.
 */
public class ESIMUtils {
    private static final ESIMUtils INSTANCE = new ESIMUtils();

    public static ESIMUtils getInstance() {
        return INSTANCE;
    }

    /** The ICCID as the card stores it (nibble-swapped, F-padded) in its printed digits. */
    public String getICCID(String stored) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i + 1 < stored.length(); i += 2) {
            digits.append(stored.charAt(i + 1)).append(stored.charAt(i));
        }
        return digits.toString().replace("F", "").replace("f", "");
    }

    /** Opens the app of the package, or says it is not installed. */
    public void jumpTo(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            T.toast(activity, "请先安装运营商App");
            return;
        }
        activity.startActivity(intent);
    }
}
