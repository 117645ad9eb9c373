package app.base.wear.monitor.activity;

import android.view.LayoutInflater;
import android.view.View;

import app.core.lib.widget.tag.TagItemView;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * A keyword tag; tapping it removes the keyword.
 */
public class FilterTagItemView implements TagItemView {
    public final EmailSettingActivity activity;

    public FilterTagItemView(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, Tag tag, int position) {
        View view = TagItemView.tagText(activity, tag);
        view.setOnClickListener(v -> {
            activity.monitorApp.removeFilter(tag.text);
            activity.filterTagView.tags.remove(tag);
            activity.filterTagView.layoutTags();
            activity.updateFilterCountText();
        });
        return view;
    }
}
