/*
 * Adds a typed keyword filter to the notify-app page. The static helper takes the pieces it needs,
 * so it can work with any app, tag view and input field. On success it updates the app's filters
 * and the tags, clears the input, runs the callback and scrolls to the bottom.
 */
package app.core.wear.monitor.ui;

import android.view.View;
import android.widget.ScrollView;

import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.framework.widget.tagview.TagView;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

/**
 * Adds the typed keyword to the app's keywords and tags.
 */
public class AddKeywordClickListener implements View.OnClickListener {
    public final NotifyAppActivity activity;
    public final FsEditText editText;
    public final ScrollView scrollView;

    public AddKeywordClickListener(NotifyAppActivity activity, FsEditText editText, ScrollView scrollView) {
        this.activity = activity;
        this.editText = editText;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // activity::updateFilterHint refreshes the hint after a change.
        addKeyword(activity.monitorApp, activity.tagView, editText, scrollView, activity::updateFilterHint);
    }

    /** A new, non-empty keyword joins the app's keywords and the tags; then changed runs. */
    public static void addKeyword(MonitorApp app, TagView tagView, FsEditText editText, ScrollView scrollView, Runnable changed) {
        // The text is trimmed, so "  spam " is stored as "spam" and an input of only spaces counts
        // as empty.
        String keyword = editText.getText() == null ? "" : editText.getText().toString().trim();
        // An empty keyword, one already in the filters, or a missing tag view returns early and
        // keeps the typed text.
        if (keyword.isEmpty() || app.getFilters().contains(keyword) || tagView == null) {
            return;
        }
        app.addFilter(keyword);
        // The tag is added, and then relaid, so the view shows it.
        tagView.tags.add(new Tag(keyword, true));
        tagView.layoutTags();
        editText.setText("");
        changed.run();
        // The scroll is posted so it runs after the new tag's layout pass.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
