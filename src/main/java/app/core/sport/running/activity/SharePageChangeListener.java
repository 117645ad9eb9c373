/*
 * Shows or hides the share screen's change-background text each time a card page is selected.
 * Scrolling and scroll-state changes are ignored.
 */
package app.core.sport.running.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;

/**
 * The shown card changed: "更换背景" shows while there are background photos to choose from.
 */
public class SharePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ShareShortRecordActivity activity;

    public SharePageChangeListener(ShareShortRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shown only when the photo list has more than position + 1 entries. With 3 photos it
        // shows on pages 0 and 1 and hides from page 2 on; null photos or content hide it.
        boolean photos = activity.photoModel != null && activity.photoModel.getContent() != null
                && activity.photoModel.getContent().size() > position + 1;
        activity.shareText.setVisibility(photos ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
