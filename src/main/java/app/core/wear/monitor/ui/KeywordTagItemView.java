package app.core.wear.monitor.ui;

import android.view.LayoutInflater;
import android.view.View;

import app.core.lib.widget.tag.TagItemView;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;

/**
 * A keyword tag; tapping it removes the keyword.
 */
public class KeywordTagItemView implements TagItemView {
    public final NotifyAppActivity activity;

    public KeywordTagItemView(NotifyAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, Tag tag, int position) {
        View view = TagItemView.tagText(activity, tag);
        view.setOnClickListener(v -> {
            activity.monitorApp.removeFilter(tag.text);
            activity.tagView.tags.remove(tag);
            activity.tagView.layoutTags();
            activity.updateFilterHint();
        });
        return view;
    }
}
