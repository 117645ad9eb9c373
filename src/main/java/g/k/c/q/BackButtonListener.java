/*
 * Back icon of the Bluetooth guide: finishes the page with a slide-out to the right.
 */
package g.k.c.q;

import android.view.View;

import com.dalbevio.smartwear.call.BtMainActivity;

/**
 * The back icon: leaves the guide.
 */
public class BackButtonListener implements View.OnClickListener {
    public final BtMainActivity activity;

    public BackButtonListener(BtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish: no enter animation, and the page leaves to the right.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
