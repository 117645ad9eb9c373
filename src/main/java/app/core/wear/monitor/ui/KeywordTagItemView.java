package app.core.wear.monitor.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.framework.widget.tagview.TagView;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.lib.widget.tag.TagItemView;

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
        return keywordView(activity.monitorApp, activity.tagView, tag, activity::updateFilterHint);
    }

    /** The tag's label; tapping it drops the keyword from the app and the tags, then changed runs. */
    public static View keywordView(MonitorApp app, TagView tagView, Tag tag, Runnable changed) {
        View view = TagItemView.tagText(tagView.getContext(), tag);
        view.setOnClickListener(v -> {
            app.removeFilter(tag.text);
            tagView.tags.remove(tag);
            tagView.layoutTags();
            changed.run();
        });
        return view;
    }
}
