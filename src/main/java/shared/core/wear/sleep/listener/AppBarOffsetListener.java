package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the sleep tab's scroll offset and fades the greeting as the title bar scrolls away.
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AsmrFragment fragment;

    public AppBarOffsetListener(AsmrFragment fragment, View root) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        fragment.scrollOffset = verticalOffset;
        int range = appBarLayout.getTotalScrollRange();
        fragment.greetingView.setAlpha(range == 0 ? 1f : 1f + (float) verticalOffset / range);
    }
}
