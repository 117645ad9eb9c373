/*
 * Handles the add-keyword click by passing the page's monitor app, tag view, input field and
 * scroll view to the shared keyword helper. The page's count text is refreshed through a callback.
 */
package app.base.wear.monitor.activity;

import android.view.View;
import android.widget.ScrollView;

import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Adds the typed keyword to the mail reminder's keywords and tags.
 */
public class AddKeywordClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;
    /**
     * The input field the keyword is read from.
     */
    public final FsEditText editText;
    public final ScrollView scrollView;

    public AddKeywordClickListener(EmailSettingActivity activity, FsEditText editText, ScrollView scrollView) {
        this.activity = activity;
        this.editText = editText;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // The method reference lets the helper update the keyword count once the keyword has been
        // added.
        app.core.wear.monitor.ui.AddKeywordClickListener.addKeyword(activity.monitorApp, activity.filterTagView,
                editText, scrollView, activity::updateFilterCountText);
    }
}
