/*
 * Close icon: finishes the pairing page with a slide-out downward.
 */
package g.k.c.q;

import android.view.View;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * The close icon: leaves the page.
 */
public class CloseClickListener implements View.OnClickListener {
    public final BleMainActivity activity;

    public CloseClickListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // No enter animation; the page itself slides out at the bottom.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out);
    }
}
