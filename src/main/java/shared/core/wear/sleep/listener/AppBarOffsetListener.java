package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.fuyunhealth.guard.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the sleep tab's scroll offset and fades the greeting as the title bar scrolls away.
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AsmrFragment fragment;
    public final View root;

    public AppBarOffsetListener(AsmrFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        fragment.scrollOffset = verticalOffset;
        int range = appBarLayout.getTotalScrollRange();
        root.findViewById(R.id.a10).setAlpha(range == 0 ? 1f : 1f + (float) verticalOffset / range);
    }
}
