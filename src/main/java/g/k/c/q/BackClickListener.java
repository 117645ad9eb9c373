package g.k.c.q;

import android.view.View;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * The back icon: as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final BleMainActivity activity;

    public BackClickListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
