/*
 * Moves the share tab layout's ViewPager to the tapped tab's position, so tab order and page order
 * must match; the item's data is not read.
 */
package app.core.sport.running.widget;

import android.view.View;

import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.running.widget.ShareTabLayout;

/**
 * A tap on a share tab shows its card.
 */
public class TabItemClickListener implements BaseRecyclerView.OnItemClickListener {
    public final ShareTabLayout layout;

    public TabItemClickListener(ShareTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Taps made before the pager is set do nothing.
        if (layout.viewPager != null) {
            layout.viewPager.setCurrentItem(position);
        }
    }
}
