/*
 * Supplies keyword tag views by delegating each one to the shared keyword view factory. It passes
 * the page's count-text refresh as a callback.
 */
package app.base.wear.monitor.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

import app.core.lib.widget.tag.TagItemView;
import app.core.wear.monitor.ui.KeywordTagItemView;

/**
 * A keyword tag of the mail reminder; tapping it removes the keyword.
 */
public class FilterTagItemView implements TagItemView {
    public final EmailSettingActivity activity;

    public FilterTagItemView(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, Tag tag, int position) {
        // The inflater and position are not used; the view depends only on the tag, the monitor
        // app and the tag view.
        return KeywordTagItemView.keywordView(activity.monitorApp, activity.filterTagView, tag, activity::updateFilterCountText);
    }
}
