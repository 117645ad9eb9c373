/*
 * Receives broadcasts delivered to it and takes no action on any of them.
 */
package com.dalbevio.smartwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
