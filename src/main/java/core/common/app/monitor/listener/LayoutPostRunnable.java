package core.common.app.monitor.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;

/**
 * Runs once the search box is laid out.
 */
public class LayoutPostRunnable implements Runnable {
    public final SearchContactsActivity activity;
    public final LinearLayout layout;

    public LayoutPostRunnable(SearchContactsActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        // The search box is laid out: the keyboard comes up for it.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
