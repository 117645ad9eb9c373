/*
 * A tap opens AsmrPlayActivity from the floating view's context with only default arguments: no
 * list, no title, index 0 and false. Because no new play list is given, the current playback goes
 * on. RootClickListener reuses this same behavior for taps on the whole mini player.
 */
package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * Opens the player on what plays, as it is.
 */
public class CoverClickListener implements View.OnClickListener {
    public final FloatingView floatingView;

    public CoverClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        AsmrPlayActivity.launchWithDefaults(floatingView.context, null, null, 0, false);
    }
}
