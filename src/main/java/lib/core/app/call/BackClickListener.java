package lib.core.app.call;

import android.view.View;

import com.dalbevio.smartwear.call.BtSearchActivity;

/**
 * The back icon: as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final BtSearchActivity activity;

    public BackClickListener(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
