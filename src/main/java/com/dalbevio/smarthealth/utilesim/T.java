/*
 * Shows the given text as a short toast on the context.
 */
package com.dalbevio.smarthealth.utilesim;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
