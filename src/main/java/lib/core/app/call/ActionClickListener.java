/*
 * Turns a button click into a device-list click at activity.currentPosition, so pairing runs
 * through DeviceItemClickListener with its bounds check.
 */
package lib.core.app.call;

import android.view.View;

import com.dalbevio.smartwear.call.BtSearchActivity;

/**
 * The connect button: pairs the listed watch.
 */
public class ActionClickListener implements View.OnClickListener {
    public final BtSearchActivity activity;

    public ActionClickListener(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onItemClick reads neither parent nor id, so null and 0 are enough here.
        new DeviceItemClickListener(activity).onItemClick(null, v, activity.currentPosition, 0);
    }
}
