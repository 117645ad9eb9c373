/*
 * Keeps the tab strip in step with the pager: when a page is selected, only the tab at that
 * position is marked selected and the list redraws.
 */
package app.core.sport.running.widget;

import androidx.viewpager.widget.ViewPager;

import com.dalbevio.smartwear.running.widget.ShareTabLayout;

/**
 * The shown card changed: its tab is the selected one.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ShareTabLayout layout;

    public TabPageChangeListener(ShareTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every item is written, so the previous selection is cleared; a position past the list
        // leaves no tab selected.
        for (int i = 0; i < layout.items.size(); i++) {
            layout.items.get(i).selected = i == position;
        }
        layout.tabRecycleView.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
