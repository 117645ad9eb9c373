/*
 * A full-screen translucent dialog that shows the sport titles in its own pager at a chosen
 * position. setupViews reads titleAdapter and currentIndex, so both must be set before it runs.
 * Any dismissal records in preferences that the guide was seen.
 */
package core.kit.app.sport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.dalbevio.smartwear.running.widget.SportTitlePagerAdapter;
import com.fuyunhealth.guard.R;

import app.core.framework.util.PreferenceHelper;

/**
 * The sport tab's first-time guide: the sport titles over the swipe gesture. A tap closes it, and
 * it is not shown by itself again.
 */
public class GuideDialog extends Dialog {
    public SportTitlePagerAdapter titleAdapter;
    public int currentIndex;
    public ViewPager2 pager;

    public GuideDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Besides laying out the content, this makes the window fill the screen, because the
     * translucent theme alone does not size it.
     */
    public void setupViews() {
        setContentView(R.layout.dialog_riding_guide);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager = findViewById(R.id.guide_pager);
        pager.setAdapter(titleAdapter);
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(currentIndex, false);
        findViewById(R.id.guide_root).setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        // Every dismissal stores true, whether it comes from the tap below or elsewhere;
        // RiderIconClickConsumer resets the flag to false before showing the guide again.
        PreferenceHelper.prepare();
        PreferenceHelper.Holder.INSTANCE.putBoolean("key_riding_guide", true);
        super.dismiss();
    }
}
