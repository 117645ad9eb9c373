/*
 * Negative button of the connection dialog: finishes the page with a slide-out downward.
 */
package g.k.c.q;

import android.content.DialogInterface;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * Not now: leaves the page.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final BleMainActivity activity;

    public CancelClickListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Must follow finish directly so the exit animation replaces the default one.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out);
    }
}
