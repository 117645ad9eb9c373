package app.core.wear.monitor.ui;

import android.view.View;
import android.widget.ScrollView;

import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;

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
        String keyword = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (keyword.isEmpty() || activity.monitorApp.getFilters().contains(keyword) || activity.tagView == null) {
            return;
        }
        activity.monitorApp.addFilter(keyword);
        activity.tagView.tags.add(new Tag(keyword, true));
        activity.tagView.layoutTags();
        editText.setText("");
        activity.updateFilterHint();
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
