/*
 * Runnable that makes the given hint view visible when run; it pairs with HideHintRunnable, which
 * sets the same kind of view to GONE.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.framework.widget.FsTextView;

public class ShowHintRunnable implements Runnable {
    public final FsTextView hintView;

    public ShowHintRunnable(FsTextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public void run() {
        hintView.setVisibility(View.VISIBLE);
    }
}
