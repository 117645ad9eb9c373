/*
 * A click listener that empties the activity's search field; Android then notifies that field's
 * text watchers, so a watcher such as ContactsSearchWatcher would hide the clear icon and refilter
 * with an empty query.
 */
package core.common.app.monitor.listener;

import android.view.View;
import android.widget.ImageView;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;

/**
 * Clears the search.
 */
public class ClearSearchClickListener implements View.OnClickListener {
    public final SearchContactsActivity activity;
    public final ImageView clearIcon;

    public ClearSearchClickListener(SearchContactsActivity activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
