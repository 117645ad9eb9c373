package app.base.wear.monitor.activity;

import android.view.View;
import android.widget.ScrollView;

import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Adds the typed keyword to the mail reminder's keywords and tags.
 */
public class AddKeywordClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;
    public final FsEditText editText;
    public final ScrollView scrollView;

    public AddKeywordClickListener(EmailSettingActivity activity, FsEditText editText, ScrollView scrollView) {
        this.activity = activity;
        this.editText = editText;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        String keyword = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (keyword.isEmpty() || activity.monitorApp.getFilters().contains(keyword) || activity.filterTagView == null) {
            return;
        }
        activity.monitorApp.addFilter(keyword);
        activity.filterTagView.tags.add(new Tag(keyword, true));
        activity.filterTagView.layoutTags();
        editText.setText("");
        activity.updateFilterCountText();
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
