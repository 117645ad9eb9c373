/*
 * Runnable, for posting to a handler, that hides the given hint view with GONE so that it also
 * gives up its layout space.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.framework.widget.FsTextView;

public class HideHintRunnable implements Runnable {
    public final FsTextView hintView;

    public HideHintRunnable(FsTextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public void run() {
        hintView.setVisibility(View.GONE);
    }
}
