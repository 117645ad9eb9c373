/*
 * A click on the permission hint is handed to the activity's requestContactsPermission; the
 * listener keeps no state beyond the activity reference.
 */
package core.common.app.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;

/**
 * The hint asks for the contacts permission.
 */
public class PermissionHintClickListener implements View.OnClickListener {
    public final SearchContactsActivity activity;

    public PermissionHintClickListener(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestContactsPermission();
    }
}
