/*
 * Shows the sport guide again when a click event arrives. The static showGuide also works without
 * a consumer instance: it clears the stored seen flag, then has the fragment show the guide with
 * the title pager's current titles.
 */
package core.kit.app.sport.listener;

import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.running.widget.SportTitlePagerAdapter;

import app.core.framework.util.PreferenceHelper;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The guide icon of the sport tab: shows the guide again.
 */
public class RiderIconClickConsumer implements Consumer<Object> {
    public final SportFragment fragment;

    public RiderIconClickConsumer(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        showGuide(fragment);
    }

    public static void showGuide(SportFragment fragment) {
        // Until the title pager has its adapter there are no titles to show, so nothing happens.
        if (fragment.titlePager == null || fragment.titlePager.getAdapter() == null) {
            return;
        }
        PreferenceHelper.prepare();
        // Set to false here; GuideDialog's dismiss sets it back to true.
        PreferenceHelper.Holder.INSTANCE.putBoolean("key_riding_guide", false);
        fragment.showGuide(((SportTitlePagerAdapter) fragment.titlePager.getAdapter()).titles, true);
    }
}
