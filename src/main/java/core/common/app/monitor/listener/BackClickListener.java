package core.common.app.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;

/**
 * The back icon: as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final SearchContactsActivity activity;

    public BackClickListener(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
